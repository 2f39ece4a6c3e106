/*
 * Copies the gzip-decompressed bytes of an input stream into an output stream through a 1024-byte
 * buffer, until the gzip stream reports end of data.
 */
package com.talvitia.sududa.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public abstract class GzipUtil {
	public static void decompress(InputStream input,
			OutputStream output) throws IOException {
		GZIPInputStream gzipStream = new GZIPInputStream(
				input);
		byte[] buffer = new byte[1024];
		int i = gzipStream.read(buffer, 0, buffer.length);
		while (i != -1) {
			output.write(buffer, 0, i);
			i = gzipStream.read(buffer, 0, buffer.length);
		}
		// Closing the gzip stream also closes the wrapped input; the output is neither flushed nor
		// closed here, so the caller owns it.
		gzipStream.close();
	}
}
