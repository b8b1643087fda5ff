/*
 * Declares a source that is also a NIO readable channel, with typed reads of bytes, shorts, ints,
 * longs, strings, byte arrays and ByteStrings over its Buffer. Several reads declare EOFException
 * for when too few bytes remain; exhausted, request and require let a caller check or demand bytes
 * first, peek reads ahead without consuming, and select matches against Options.
 */
package okio;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
    boolean exhausted();

    short readShortLe() throws EOFException;

    long D0() throws EOFException;

    void readFully(Buffer sink, long byteCount) throws EOFException;

    long readAll(Sink sink);

    long H() throws EOFException;

    String I(long limit) throws EOFException;

    void require(long byteCount);

    long N0() throws EOFException;

    InputStream inputStream();

    int select(Options options);

    boolean rangeEquals(long offset, ByteString bytes);

    String readString(Charset charset);

    Buffer getBuffer();

    String g(long byteCount);

    ByteString readByteString();

    ByteString readByteString(long byteCount);

    boolean request(long byteCount);

    String p0() throws EOFException;

    BufferedSource peek();

    int q0();

    byte readByte();

    void readFully(byte[] sink) throws EOFException;

    int readInt();

    long readLong() throws EOFException;

    short readShort() throws EOFException;

    byte[] readByteArray(long byteCount);

    void skip(long byteCount) throws EOFException;

    String u0();

    byte[] readByteArray();
}
