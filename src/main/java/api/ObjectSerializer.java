/*
 * Converts a Serializable object to text and back. Java serialization produces bytes, and each
 * byte is written as two letters. Null serializes to "", and null or "" deserializes to null, so
 * null round-trips.
 */
package api;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSerializer {

	public static String serialize(Serializable obj) throws IOException {
		if (obj == null) return "";
		ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
		ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
		objStream.writeObject(obj);
		objStream.close();
		return bytesToHex(serialObj.toByteArray());
	}

	public static Object deserialize(String str) throws IOException, ClassNotFoundException {
		if (str == null || str.length() == 0) return null;
		ByteArrayInputStream serialObj = new ByteArrayInputStream(hexToBytes(str));
		ObjectInputStream objStream = new ObjectInputStream(serialObj);
		return objStream.readObject();
	}
	
	// each nibble is written as a letter from 'a' to 'p'
	public static String bytesToHex(byte bytes[]) {
	    StringBuffer retString = new StringBuffer();
	    for (int i = 0; i < bytes.length; ++i) {
		// The mask after the shift drops sign bits. Byte 0x3C gives 'd' (3) then 'm' (12), and
		// byte -1 gives "pp".
		retString.append((char) (((bytes[i] >> 4) & 0x0F) + 'a'))
			.append((char) ((bytes[i] & 0x0F) + 'a'));
	    }
	    return retString.toString();
	}

	public static byte[] hexToBytes(String str) {
	    byte[] bytes = new byte[str.length() / 2];
	    for (int i = 0; i < str.length(); i+=2) {
			char c = str.charAt(i);
			// The input needs an even length. For "pp", 15<<4 is 240, which casts to -16, and
			// adding 15 gives -1, restoring the byte 0xFF.
			bytes[i/2] = (byte) ((c - 'a') << 4);
			c = str.charAt(i+1);
			bytes[i/2] += c - 'a';
	    }
	    return bytes; 
	}

}
