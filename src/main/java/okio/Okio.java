/*
 * Static entry points that turn files, streams and sockets into Sink and Source objects and add
 * buffering over them; each method forwards its arguments to a static helper in Okio__JvmOkioKt or
 * Okio__OkioKt and returns its result unchanged.
 */
package okio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public abstract class Okio {
    public static final Sink appendingSink(File file) throws FileNotFoundException {
        return Okio__JvmOkioKt.appendingSink(file);
    }

    public static final Sink blackhole() {
        return Okio__OkioKt.blackhole();
    }

    /**
     * Wraps a raw Sink so the chained writes of BufferedSink can be used on it.
     */
    public static final BufferedSink buffer(Sink sink) {
        return Okio__OkioKt.buffer(sink);
    }

    /**
     * Wraps a raw Source so the typed reads of BufferedSource can be used on it.
     */
    public static final BufferedSource buffer(Source source) {
        return Okio__OkioKt.buffer(source);
    }

    public static final boolean isAndroidGetsocknameError(AssertionError error) {
        return Okio__JvmOkioKt.isAndroidGetsocknameError(error);
    }

    /**
     * The append flag chooses between adding to the file and writing it from the start.
     */
    public static final Sink sink(File file, boolean append) {
        return Okio__JvmOkioKt.sink(file, append);
    }

    public static final Sink sink(OutputStream outputStream) {
        return Okio__JvmOkioKt.sink(outputStream);
    }

    /**
     * Socket variants declare IOException, which the file and stream variants do not.
     */
    public static final Sink sink(Socket socket) throws IOException {
        return Okio__JvmOkioKt.sink(socket);
    }

    /**
     * Besides file and append it takes a bit mask and a marker, both passed on as given.
     */
    public static Sink sink$default(File file, boolean append, int mask, Object marker) {
        return Okio__JvmOkioKt.sink$default(file, append, mask, marker);
    }

    public static final Source source(File file) {
        return Okio__JvmOkioKt.source(file);
    }

    public static final Source source(InputStream inputStream) {
        return Okio__JvmOkioKt.source(inputStream);
    }

    public static final Source source(Socket socket) throws IOException {
        return Okio__JvmOkioKt.source(socket);
    }
}
