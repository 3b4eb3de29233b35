/*
 * Wraps another InputStream and reports the running byte count to a ProgressListener after each
 * read, then calls onLoadComplete when a read hits end of stream. mark, available and skip pass
 * straight through to the wrapped stream without touching the count. close closes the wrapped
 * stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A simple InputStream whose read() methods also notify a ProgressListener of its download progress.
 *
 */
public final class ProgressInputStream extends InputStream
{
    private InputStream stream;
    private ProgressListener listener;
    private long total;
    /**
     * Running total of bytes returned by the three read methods; skipped bytes are not added.
     */
    private long bytesRead = 0;

    /**
     * Initiates a ProgressInputStream instance.
     * @param stream InputStream object
     * @param total download size
     * @param listener ProgressListener object
     */
    public ProgressInputStream(InputStream stream, int total, ProgressListener listener)
    {
        this.stream = stream;
        this.total = total;
        this.listener = listener;
        // Reports 0 of total at once, so the listener must be non-null and sees the size before
        // any read.
        listener.onLoadSizeChanged(0, total);
    }

    @Override
    public final int available() throws IOException
    {
        return this.stream.available();
    }

    @Override
    public final void close() throws IOException
    {
        this.stream.close();
        super.close();
    }

    @Override
    public final void mark(int readlimit)
    {
        this.stream.mark(readlimit);
    }

    @Override
    public final boolean markSupported()
    {
        return this.stream.markSupported();
    }

    @Override
    public final int read() throws IOException
    {
        // Each read method calls onLoadComplete whenever the wrapped read returns -1, so repeated
        // reads at the end report completion more than once.
        int value = this.stream.read();
        if (value != -1)
        {
            this.bytesRead++;
            this.listener.onLoadSizeChanged(this.bytesRead, total);
        }
        else
            this.listener.onLoadComplete();
        return value;
    }

    @Override
    public final int read(byte[] buffer) throws IOException
    {
        int bytes = this.stream.read(buffer);
        if (bytes != -1)
        {
            // A zero-length read still triggers a callback, with the count unchanged.
            this.bytesRead += bytes;
            this.listener.onLoadSizeChanged(this.bytesRead, total);
        }
        else
            this.listener.onLoadComplete();
        return bytes;
    }

    @Override
    public final int read(byte[] buffer, int byteOffset, int byteCount) throws IOException
    {
        int bytes = this.stream.read(buffer, byteOffset, byteCount);
        if (bytes != -1)
        {
            this.bytesRead += bytes;
            this.listener.onLoadSizeChanged(this.bytesRead, total);
        }
        else
            this.listener.onLoadComplete();
        return bytes;
    }

    @Override
    public final long skip(long byteCount) throws IOException
    {
        return this.stream.skip(byteCount);
    }
}
