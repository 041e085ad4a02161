/*
 * An ordered ArrayList of request parameters, duplicates allowed. Each element is a Parameter
 * subclass carrying a name and a text, header, file or stream value, so a consumer tells the kinds
 * apart by their runtime type.
 */
package com.norvobex.httpclient;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 请求参数表：文本、文件、流和请求头参数，HttpRequestUtil 按类型分别处理
 */
public class ParamsList extends ArrayList<ParamsList.Parameter> {
	private static final long serialVersionUID = 1L;

	/**
	 * Empty common type whose only role is to let one list hold every parameter kind.
	 */
	public static class Parameter {
	}

	public static class StringParameter extends Parameter {
		public String name;
		public String value;

		public StringParameter(String name, String value) {
			this.name = name;
			this.value = value;
		}
	}

	public static class HeaderParameter extends Parameter {
		public String name;
		public String value;

		public HeaderParameter(String name, String value) {
			this.name = name;
			this.value = value;
		}
	}

	public static class FileParameter extends Parameter {
		public String name;
		public File value;

		public FileParameter(String name, File value) {
			this.name = name;
			this.value = value;
		}
	}

	public static class InputStreamParameter extends Parameter {
		public String name;
		public String fileName;
		/**
		 * Only the stream reference is kept here; nothing is read from it or closed.
		 */
		public InputStream value;

		public InputStreamParameter(String name, String fileName, InputStream value) {
			this.name = name;
			this.fileName = fileName;
			this.value = value;
		}
	}
}
