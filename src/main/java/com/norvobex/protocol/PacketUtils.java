/*
 * Encodes and decodes a binary packet: a fixed 20-byte prefix of five 4-byte ints (total length,
 * header length, version, operation, sequence id), then a variable header, then a body. packages
 * writes that layout and analysis reads it back, and wrapBody splits a length-prefixed run of
 * packets and parses each with analysis. The wrapHeader variants decode a header payload as
 * consecutive values: strings as a 4-byte length then UTF-8 bytes, shorts as 2 bytes, ints as 4
 * and longs as 8. The values are chosen either by a list of classes or by reflecting over an
 * object's fields, ordered by PacketElement.order.
 */
package com.norvobex.protocol;

import com.norvobex.protocol.annotation.PacketElement;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class PacketUtils {

	private final static String TAG = "PacketUtils";

	/**
	 * * 将字节数据转换成消息结构
	 * @param data
	 * @return
	 */
	public static Packet analysis(byte[] data) {
		Packet packet = null;
			packet = new Packet();
			// The five fixed fields sit at offsets 0, 4, 8, 12 and 16, four bytes each, so the
			// variable header starts at offset 20.
			byte[] _packetLen = ByteUtils.wrap(data, 0, 4);
			byte[] _headLen = ByteUtils.wrap(data, 4, 4);
			byte[] _version = ByteUtils.wrap(data, 8, 4);
			byte[] _operation = ByteUtils.wrap(data, 12, 4);
			byte[] _seqid = ByteUtils.wrap(data, 16, 4);

			int packetLen = ByteUtils.bytes2Int(_packetLen);
			int headLen = ByteUtils.bytes2Int(_headLen);
			int version = ByteUtils.bytes2Int(_version);
			int operation = ByteUtils.bytes2Int(_operation);
			int seqid = ByteUtils.bytes2Int(_seqid);

			packet.setPacketLen(packetLen);
			packet.setHeadLen(headLen);
			packet.setVersion(version);
			packet.setOperation(operation);
			packet.setSeqid(seqid);

			// The header must fit in the bytes after the fixed prefix; for example, with 30 bytes
			// of data, headLen 8 fits (8 <= 10) but headLen 12 does not, and then neither header
			// nor body is set.
			boolean headInRange = headLen >= 0 && headLen <= data.length - 20;

			if(headLen>0 && headInRange) {
				byte[] _header = ByteUtils.wrap(data, 20, headLen);
				packet.setHeader(_header);
			}

			// The body spans from 20+headLen up to packetLen, so packetLen 40 with headLen 8 gives
			// a 12-byte body at offset 28; any bytes past packetLen are ignored.
			if(headInRange && packetLen <= data.length && packetLen>headLen+20) {
				byte[] _body = ByteUtils.wrap(data, 20+headLen, packetLen-headLen-20);
				packet.setBody(_body);
			}
		return packet;
	}

	/**
	 * 将message打包成字节数据
	 * @param packet
	 * @return
	 * @throws UnsupportedEncodingException 
	 */
	public static byte[] packages(Packet packet) throws UnsupportedEncodingException {
		// A null or empty header or body counts as length zero and is not written.
		byte[] _header = packet.getHeader();
		int headLen = 0;
		if(_header != null && _header.length>0)
			headLen = _header.length;

		byte[] _body = packet.getBody();
		int bodyLen = 0;
		if(_body!=null && _body.length>0)
			bodyLen = _body.length;

		// The total includes the 20 fixed bytes, matching what analysis reads back; a header of 8
		// and a body of 12 give 40.
		int packetLen = 20+headLen+bodyLen;

		// The buffer is sized exactly, so bb.array() comes back completely filled.
		ByteBuffer bb = ByteBuffer.allocate(packetLen);
		byte[] _packetLen = ByteUtils.int2Bytes(packetLen);
		byte[]  _headLen= ByteUtils.int2Bytes(headLen);
		byte[]  _version= ByteUtils.int2Bytes(packet.getVersion());
		byte[]  _operation= ByteUtils.int2Bytes(packet.getOperation());
		byte[]  _seqid= ByteUtils.int2Bytes(packet.getSeqid());

		bb.put(_packetLen);
		bb.put(_headLen);
		bb.put(_version);
		bb.put(_operation);
		bb.put(_seqid);

		if(headLen>0)
			bb.put(_header);

		if(bodyLen>0)
		    bb.put(_body);

		return bb.array();
	}

	/**
	 * Reads the first 8 bytes of a header as a long.
	 */
	public static Long getTo(byte[] header) {
		byte[] _to = ByteUtils.wrap(header, 0, 8);
		Long uid = (Long) ByteUtils.bytes2Long(_to);
		return uid;
	}

	/**
	 * Reads header bytes 8 to 15 as a long, right after the value getTo reads.
	 */
	public static Long getFrom(byte[] header) {
		byte[] _from = ByteUtils.wrap(header, 8, 8);
		Long uid = (Long) ByteUtils.bytes2Long(_from);
		return uid;
	}


	/**
	 * Concatenates ByteUtils.toBytes of each argument in order; an argument whose conversion
	 * throws is left out and does not count toward capacity.
	 */
	public static byte[] packHeader(Object...objects) {
		List<byte[]> list = new ArrayList<byte[]>();
		int capacity = 0;
		for(Object obj : objects) {
			try {
				byte[] data = ByteUtils.toBytes(obj);
				capacity+=data.length;
				list.add(data);
			}catch(Exception exe) {}
		}
		ByteBuffer bb = ByteBuffer.allocate(capacity);
		for(byte[] b  : list)
			bb.put(b);
		return bb.array();
	}

	/**
	 * Decodes one value from the start of data; an unsupported class, or a string whose length
	 * prefix does not fit, returns a bare new Object() instead.
	 */
	public static Object wrapHeaderSingle(byte[] data, Class cla) throws UnsupportedEncodingException {
		int offset = 0;
		int length = 0;
		Object value = new Object();

		if(cla.equals(String.class)) {
			length = 4;
			byte[] _len = ByteUtils.wrap(data, offset, length);
			offset+=length;
			length = ByteUtils.bytes2Int(_len);
			// The string length must fit in the bytes left after its 4-byte prefix; with 10 bytes
			// of data, a prefix of 7 fails because only 6 remain.
			if(length < 0 || length > data.length - offset)
				return value;
			byte[] _value = ByteUtils.wrap(data, offset, length);
			offset+=length;
			value = new String(_value, "UTF-8");
		}else if(cla.equals(Short.class)) {
			length = 2;
			byte[] _value = ByteUtils.wrap(data, offset, length);
			offset+=length;
			value = ByteUtils.bytes2Short(_value);
		}else if(cla.equals(Integer.class)) {
			length = 4;
			byte[] _value = ByteUtils.wrap(data, offset, length);
			offset+=length;
			value = ByteUtils.bytes2Int(_value);
		}else if(cla.equals(Long.class)) {
			length = 8;
			byte[] _value = ByteUtils.wrap(data, offset, length);
			offset+=length;
			value = ByteUtils.bytes2Long(_value);
		}
		return value;
	}


	/**
	 * Reads one value per class, each starting where the previous one ended. For String then
	 * Integer, a string of n bytes ends at offset 4+n, where the int is read. An unsupported class
	 * leaves a null slot and uses no bytes.
	 */
	public static Object[] wrapHeader(byte[] data, Class<?>... cls) throws UnsupportedEncodingException {
		Object[] values = new Object[cls.length];

		int offset = 0;
		int length = 0;

		for(int i=0;i<cls.length;i++) {
			Class<?> cla = cls[i];

			if(cla.equals(String.class)) {
				length = 4;
				byte[] _len = ByteUtils.wrap(data, offset, length);
				offset+=length;
				length = ByteUtils.bytes2Int(_len);
				// Stopping here leaves this slot and all later slots null.
				if(length < 0 || length > data.length - offset)
					break;
				byte[] _value = ByteUtils.wrap(data, offset, length);
				offset+=length;
				values[i] = new String(_value, "UTF-8");
			}else if(cla.equals(Short.class)) {
				length = 2;
				byte[] _value = ByteUtils.wrap(data, offset, length);
				offset+=length;
				values[i] = ByteUtils.bytes2Short(_value);
			}else if(cla.equals(Integer.class)) {
				length = 4;
				byte[] _value = ByteUtils.wrap(data, offset, length);
				offset+=length;
				values[i] = ByteUtils.bytes2Int(_value);
			}else if(cla.equals(Long.class)) {
				length = 8;
				byte[] _value = ByteUtils.wrap(data, offset, length);
				offset+=length;
				values[i] = ByteUtils.bytes2Long(_value);
			}
		}
		return values;
	}

	/**
	 * 字段列表排序
	 * @param fields
	 */
	private static void sortAsc(Field[] fields) {
		// Orders fields by PacketElement.order so decoding follows wire order; unannotated fields
		// compare equal to each other and sort after annotated fields.
		java.util.Arrays.sort(fields, new Comparator<Field>() {
	         // Equal orders return 0, and Arrays.sort on objects is stable, so ties keep
	         // getAllFields order with superclass fields first.
	         public int compare(Field f1, Field f2) {
	        	 int result = 0;
	        	 PacketElement pe1 = f1.getAnnotation(PacketElement.class);
	        	 PacketElement pe2 = f2.getAnnotation(PacketElement.class);
	        	 if(pe1!=null && pe2!=null) {
	        		 int order1 = pe1.order(); 
	        		 int order2 = pe2.order();
	        		 if(order1<order2)
	        			 result = -1;
	        		 else if(order1!=order2)
	        			 result = 1;
	        	 } else if(pe1!=null) {
	        		 result = -1;
	        	 } else if(pe2!=null) {
	        		 result = 1;
	        	 }
	        	 return result;
	         }
	     });        
	}

	/**
	 * 获取字段列表
	 * @param cls
	 * @return
	 */
	private static Field[] getAllFields(Class cls) {
		// Recursion stops at Object or a null superclass. Fields come back superclass-first. The
		// JDK promises no order within getDeclaredFields, so wire order comes only from sortAsc.
		if(cls == null || cls == Object.class)
			return new Field[]{};
		Field[] superFields = getAllFields(cls.getSuperclass());
		Field[] fields = cls.getDeclaredFields();
		Field[] allFields = new Field[superFields.length+fields.length];
		System.arraycopy(superFields, 0, allFields, 0, superFields.length);
		System.arraycopy(fields, 0, allFields, superFields.length, fields.length);
		return allFields;
	}

	/**
	 * Fills obj's fields in sorted order until the data runs out. Types are matched by simple
	 * name, so only String and primitive short, int and long are set; boxed or other field types
	 * are skipped without using bytes.
	 */
	public static void wrapHeader(byte[] data, Object obj) throws UnsupportedEncodingException, IllegalArgumentException, IllegalAccessException {
		Class<?> clazz = obj.getClass();
		Field[] fields = getAllFields(clazz); 
		sortAsc(fields);

		int offset = 0;
		int length = 0;

		for(int i =0;i<fields.length && offset<data.length;i++) {
			Field field = fields[i];
			
			// This lets private fields be set.
			field.setAccessible(true);
			String cla = field.getType().getSimpleName();
			if(cla.equals("String")) {
				length = 4;
				byte[] _len = ByteUtils.wrap(data, offset, length);
				offset+=length;
				length = ByteUtils.bytes2Int(_len);
				if(length < 0 || length > data.length - offset)
					break;
				byte[] _value = ByteUtils.wrap(data, offset, length);
				offset+=length;
				field.set(obj, new String(_value, "UTF-8"));
			}else if(cla.equals("short")) {
				length = 2;
				byte[] _value = ByteUtils.wrap(data, offset, length);
				offset+=length;
				field.set(obj, ByteUtils.bytes2Short(_value));
			}else if(cla.equals("int")) {
				length = 4;
				byte[] _value = ByteUtils.wrap(data, offset, length);
				offset+=length;
				field.set(obj, ByteUtils.bytes2Int(_value));
			}else if(cla.equals("long")) {
				length = 8;
				byte[] _value = ByteUtils.wrap(data, offset, length);
				offset+=length;
				field.set(obj, ByteUtils.bytes2Long(_value));
			}
		}
	}

	/**
	 * The data starts with a 4-byte bodyLen counted from the start of the array, and each packet
	 * begins with its own 4-byte total length. For example, bodyLen 44 holding one 40-byte packet
	 * stops at offset 4+40=44.
	 */
	public static ArrayList<Packet> wrapBody(byte[] data) {
		ArrayList<Packet> packets = new ArrayList<Packet>();
		int offset = 0;
		int bodyLen = ByteUtils.bytes2Int(ByteUtils.wrap(data, offset, 4));
		offset+=4;

		while(true) {
			int packetLen = ByteUtils.bytes2Int(ByteUtils.wrap(data, offset, 4));
			if(packetLen < 0 || packetLen > data.length - offset)
				break;
			byte[] packetByte = subBytes(data, offset, packetLen);
			offset+=packetLen;
			Packet packet = analysis(packetByte);
			packets.add(packet);
			// A zero length would not advance offset, so the loop ends instead of reading the same
			// spot again.
			if(offset >= bodyLen || packetLen==0)
				break;
		}
		return packets;
	}

	/**
	 * Copies count bytes starting at begin; a range past the end of data throws
	 * ArrayIndexOutOfBoundsException, and a negative count throws NegativeArraySizeException.
	 */
	public static byte[] subBytes(byte[] data, int begin, int count) {
		byte[] bs = new byte[count];
		for(int i=begin; i<begin+count; i++)
			bs[i-begin] = data[i];
		return bs;
	}

	/**
	 * Builds a Packet from three arguments, decodes its header as a String then an Integer, and
	 * prints both.
	 */
	public static void main(String[] args) throws UnsupportedEncodingException {
		Packet p = new Packet(100, "127.0.0.1", 6011);
		byte[] header = p.getHeader();
		Object[] values = wrapHeader(header, String.class, Integer.class);
		System.out.println(values[0]);
		System.out.println(values[1]);

	}
	
	
	/**
	 * Joins the arrays in list order into one array of exactly their combined length; an empty
	 * list gives a zero-length array.
	 */
	public static byte[] bytes2Bytes(List<byte[]> bytes){
			int lenth = 0;
			for(int i = 0; i<bytes.size(); i++)
				lenth+=bytes.get(i).length;
			
			ByteBuffer bb = ByteBuffer.allocate(lenth);
			for(int i = 0; i<bytes.size(); i++)
				bb.put(bytes.get(i));
			
			return bb.array();
	}

}
