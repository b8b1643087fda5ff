/*
 * Declares a sink that is also a NIO writable channel; most write methods return the sink so calls
 * chain, covering byte arrays, ByteStrings and UTF-8 text, and writeAll drains a Source.
 */
package okio;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
    BufferedSink B(int value);

    BufferedSink G();

    BufferedSink L0(long value);

    BufferedSink writeUtf8(String string);

    BufferedSink write(byte[] source, int offset, int byteCount);

    Buffer getBuffer();

    long writeAll(Source source);

    BufferedSink e0(long value);

    @Override
    void flush() throws IOException;

    BufferedSink n();

    BufferedSink o(int value);

    BufferedSink s(int value);

    BufferedSink write(byte[] source);

    BufferedSink write(ByteString byteString);
}
