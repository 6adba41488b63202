package unnamed;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    private final ByteArrayPool pool;


    public PooledByteArrayOutputStream(ByteArrayPool pool, int initialSize) {
        this.pool = pool;
        // Asks the pool for at least 256 bytes. For example, an initialSize of 10 requests 256.
        buf = this.pool.getBuf(Math.max(initialSize, 256));
    }

    /**
     * @param newCount: The amount of bytes that will be added to the buffer
     *
     * Just checks to see if the new count will exceed the size of the buffer. If it does, it gets
     * a bigger buffer and copies the old data into it. It *does* return the existing buffer to its
     * pool.
     */
    private void ensureCapacity(int newCount) {
        // No growth while the pending bytes fit in the current buffer.
        if (count + newCount <= buf.length) return;

        // Requests double the needed size to limit regrowth. For example, count 300 plus 100 new
        // bytes requests 800. Only the first count bytes are copied.
        byte newBuf[] = pool.getBuf((count + newCount) * 2);
        System.arraycopy(buf, 0, newBuf, 0, count);

        // The old buffer goes back to the pool only after the copy, because the pool may hand it
        // out again.
        pool.returnBuf(buf);
        buf = newBuf;
    }

    @Override
    public final void close() throws IOException {
        pool.returnBuf(buf);
        // Cleared so this stream no longer refers to a buffer the pool may give to another user.
        buf = null;
        super.close();
    }

    @Override
    public final void finalize() {
        pool.returnBuf(buf);
    }

    @Override
    public final synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

    @Override
    public final synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }
}
