package com.dallatec.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dallatec.io.exception.InvalidSignatureException;
import com.dallatec.io.exception.UnknownDataTypeException;
import com.dallatec.packet.ShortArrayPacket;
import com.dallatec.packet.ParamSet;
import com.dallatec.storage.record.EcgFile;
import com.dallatec.storage.record.MedRecorder;
import com.dallatec.storage.record.RecordObserver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writing an ECG record into MED files and reading it back through MedReader and the packet
 * decoders.
 */
public class MedFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Collects what the packet decoders hand on. */
    static final class SampleReader extends MedReaderBase {
        final List<Short> samples = new ArrayList<Short>();

        @Override
        public void onSamples(byte type, short[] values) {
            samples.add(values[0]);
        }

        @Override
        public void onParamsDecoded(ParamSet params) {
        }
    }

    static final class Events implements RecordObserver {
        final List<String> events = new ArrayList<String>();
        FileRecord record;
        EcgFile file;

        @Override
        public void onRecordStart(FileRecord r) {
            events.add("start");
            record = r;
        }

        @Override
        public void onFileCreated(EcgFile f) {
            events.add("created");
            file = f;
        }

        @Override
        public void onFileClosed(EcgFile f) {
            events.add("closed");
        }

        @Override
        public void onRecordEnd(FileRecord r) {
            events.add("end");
        }

        @Override
        public void onRecordError(Exception e) {
            events.add("error " + e);
        }
    }

    @Test
    public void recordIsWrittenAndReadBackBySecond() throws Exception {
        Events events = new Events();
        MedRecorder recorder = new MedRecorder(events);
        assertTrue(recorder.start(tmp.getRoot().getPath(), 42L, "SN-0001", 7L, 200, (byte) 2));
        short[] written = new short[700]; // 3.5 s at 200 Hz
        for (int i = 0; i < written.length; i++) {
            written[i] = (short) (Math.sin(i / 10.0) * 300);
            recorder.addSample(written[i]);
        }
        recorder.stop();
        assertEquals("[start, created, closed, end]", events.events.toString());

        String path = new File(events.record.path, events.file.name + "_main.MED").getPath();
        SampleReader reader = new SampleReader();
        reader.open(path);
        MedHeader header = reader.getReader().getHeader();
        assertEquals("SN-0001", new String(header.deviceId).trim());
        assertEquals(7L, header.userId);
        assertEquals(MedRecorder.ECG_TYPE_ID, header.getTypeInfo().id);
        // The frame count written by MedWriter is that of the last indexed second (count - 1);
        // the last second is read as part of a range that runs to the end of the file.
        assertEquals(3, reader.getReader().getSecondCount());

        reader.readRange((short) 0, (short) 4);
        assertEquals(written.length, reader.samples.size());
        for (int i = 0; i < written.length; i++) {
            assertEquals(written[i], (short) reader.samples.get(i));
        }

        // Second 1 alone, through the index.
        reader.samples.clear();
        reader.readRange((short) 1, (short) 1);
        short[] second = new short[reader.samples.size()];
        for (int i = 0; i < second.length; i++) {
            second[i] = reader.samples.get(i);
        }
        short[] expected = new short[200];
        System.arraycopy(written, 200, expected, 0, 200);
        assertArrayEquals(expected, second);
    }

    @Test
    public void filesThatAreNotMedAreRefused() throws Exception {
        File notMed = tmp.newFile("x.MED");
        write(notMed, "PNG\u0001rest of a picture".getBytes());
        try {
            new SampleReader().open(notMed.getPath());
            fail("signature accepted");
        } catch (InvalidSignatureException expected) {
        }

        File future = tmp.newFile("y.MED");
        write(future, new byte[] { 'M', 'E', 'D', 9, 0, 0, 0 });
        try {
            new SampleReader().open(future.getPath());
            fail("version 9 accepted");
        } catch (UnknownDataTypeException expected) {
            assertEquals(9, expected.type);
        }
    }

    @Test
    public void secondsOutsideTheRecordAreRejected() throws Exception {
        Events events = new Events();
        MedRecorder recorder = new MedRecorder(events);
        recorder.start(tmp.getRoot().getPath(), 1L, "SN", 0L, 100, (byte) 0);
        for (int i = 0; i < 250; i++) {
            recorder.addSample((short) i);
        }
        recorder.stop();
        SampleReader reader = new SampleReader();
        reader.open(new File(events.record.path, events.file.name + "_main.MED").getPath());
        try {
            reader.readRange((short) 5, (short) 1);
            fail("second 5 of a 3-second record read");
        } catch (java.io.IOException expected) {
        }
        // A range running past the end stops at the end of the file.
        reader.readRange((short) 1, (short) 10);
        assertEquals(150, reader.samples.size());
    }

    @Test
    public void anIndexOfMoreThan3600FramesLeavesTheFrameDataWhole() throws Exception {
        MedHeader header = new MedHeader("MED".getBytes(), new byte[12], 0L, 7L);
        TypeInfo type = new TypeInfo();
        type.id = MedRecorder.ECG_TYPE_ID;
        type.precision = 16;
        type.gain = 1;
        HeaderUtils.addTypeInfo(header, type);
        MedWriter writer = new MedWriter(header);
        String name = new File(tmp.getRoot(), "long").getPath();
        writer.createFile(name);
        short[] second = new short[50];
        for (int i = 0; i < second.length; i++) {
            second[i] = (short) (i * 3 - 60);
        }
        for (int frame = 0; frame < 3700; frame++) {
            ShortArrayPacket packet = new ShortArrayPacket((byte) 0x00);
            packet.writeShorts(second);
            writer.addFrame(false);
            writer.writeData(packet.toBytes());
            writer.flush();
        }
        writer.finish();

        SampleReader reader = new SampleReader();
        reader.open(name + ".MED");
        reader.readRange((short) 0, (short) 1);
        short[] read = new short[reader.samples.size()];
        for (int i = 0; i < read.length; i++) {
            read[i] = reader.samples.get(i);
        }
        assertArrayEquals(second, read);
    }

    private static void write(File f, byte[] data) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        out.write(data);
        out.close();
    }
}
