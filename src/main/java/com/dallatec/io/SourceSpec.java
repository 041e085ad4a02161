/*
 * Describes where MED data comes from and opens a fresh DataReader for it on each openInput call.
 * The public constructor only creates file-name sources. MedReader uses equals to tell whether a
 * new open targets the source it has already parsed.
 */
package com.dallatec.io;

import java.io.IOException;
import java.io.InputStream;

public final class SourceSpec {

	static enum SourceKind {
		fileName, byteArray, stream
	}

	SourceKind kind = null;
	Object value;

	/**
	 * A null name throws NullPointerException here rather than failing later in openInput.
	 */
	public SourceSpec(String fileName) {
		if(fileName != null) {
			value = fileName;
			kind = SourceKind.fileName;
		}
		else
			throw new NullPointerException();
	}

	public final DataReader openInput() throws IOException {
		DataReader result = null;
		// Returns null when no value or kind is set.
		if(value != null && kind != null) {
			switch(kind) {
				case fileName:
					result = new DataReader((String) value);
					break;
				case byteArray:
					result = new DataReader((byte[]) value);
					break;
				case stream:
					result = new DataReader((InputStream) value);
					break;

			}
		}

		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		boolean result = false;

		if(obj == null) {
			result = false;
		}
		else if(obj instanceof SourceSpec
				&& (kind == ((SourceSpec) obj).kind)) {
			switch(kind) {
				case fileName:
					// File names compare case-insensitively, so "a.med" and "A.MED" count as the
					// same source and the file is not parsed again.
					result = ((String) ((SourceSpec) obj).value)
							.equalsIgnoreCase((String) value);
					break;
				case byteArray:
				case stream:
					// The other kinds use the value's own equals, which for arrays and plain
					// streams compares identity.
					result = ((SourceSpec) obj).value.equals(value);
					break;
			}
		}
		else {
			result = false;
		}

		return result;
	}
}
