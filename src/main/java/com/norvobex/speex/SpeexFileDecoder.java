/*
 * Converts an Ogg Speex file to WAV by pulling packets from OggSpeexReader and writing each
 * decoded PCM buffer to a PcmWaveWriter that uses the stream's sample rate and channel count.
 */
package com.norvobex.speex;

import org.xiph.speex.PcmWaveWriter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Decodes an Ogg Speex (.spx) file into a 16-bit PCM WAV file.
 */
public class SpeexFileDecoder {
	private final File srcFile;
	private final File dstFile;

	public SpeexFileDecoder(File srcFile, File dstFile) {
		this.srcFile = srcFile;
		this.dstFile = dstFile;
	}

	public void decode() throws IOException {
		// The reader parses the Speex header in its constructor, so a bad file throws before
		// dstFile is opened.
		OggSpeexReader reader = new OggSpeexReader(new BufferedInputStream(new FileInputStream(srcFile)));
		PcmWaveWriter writer = new PcmWaveWriter(reader.getSampleRate(), reader.getChannels());
		try {
			writer.open(dstFile);
			writer.writeHeader(null);
			int len;
			while ((len = reader.decodeNext()) >= 0) {
				// A packet that decodes to zero bytes is skipped.
				if (len > 0) {
					writer.writePacket(reader.getPcm(), 0, len);
				}
			}
		} finally {
			writer.close();
			reader.close();
		}
	}
}
