package test.com;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 分析日志：待写文本先放在 pending 中，由 EcgMonitor.flushLog 写入文件
 */
final class TextLogger {

    StringBuffer pending = new StringBuffer();
    final Object lock = new Object();
    FileOutputStream output;
    OutputStreamWriter writer;
    int lastLineNum = 0;

    TextLogger(String path) throws IOException {
        // true appends, so reopening a logger on the same path keeps the text already written.
        output = new FileOutputStream(path, true);
        writer = new OutputStreamWriter(output, "UTF-8");
    }
}
