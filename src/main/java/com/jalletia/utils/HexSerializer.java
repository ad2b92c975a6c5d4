/*
 * Converts a Serializable object to a string of letters and back. Java serialization produces the
 * bytes, and each byte becomes two characters from 'a' to 'p', one per nibble. A null object
 * becomes an empty string, which deserializeFromHex maps back to null.
 */
package com.jalletia.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class HexSerializer {
	public static String serializeToHex(Serializable object) throws IOException {
		if (object == null)
	        return "";

	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    ObjectOutputStream oos = new ObjectOutputStream(baos);
	    oos.writeObject(object);
	    oos.close();

	    return bytesToHex(baos.toByteArray());
	}
	
	// Each nibble is written as a letter from 'a' to 'p'
	public static String bytesToHex(byte[] bytes) {
	    StringBuffer result = new StringBuffer();
	    for (int i = 0; i < bytes.length; i++) {
	        // Example: byte 0x3C has nibbles 3 and 12 and is written "dm". For -1 (0xFF), >>
	        // sign-extends the value, but & 0xf keeps only four bits, so it becomes "pp".
	        result.append( (char)('a' + ((bytes[i] >> 4) & 0xf)) ).append( (char)('a' + (bytes[i] & 0xf)) );
	    }
	    return result.toString();
	}
	
	public static byte[] hexToBytes(String hex) {
	    byte[] bytes = new byte[hex.length() / 2];
	    for (int i=0; i<hex.length(); i+=2)
	    {
	        // Expects an even-length string of 'a' to 'p'; with an odd length, charAt(i+1) throws.
	        // "dm" gives 3 << 4 = 48, plus 12 = 60. For "pp" the cast gives (byte)240 = -16, and
	        // adding 15 gives -1.
	        bytes[i/2] = (byte)((hex.charAt(i) - 'a') << 4);
	        bytes[i/2] += hex.charAt(i+1) - 'a';
	    }
	    return bytes;        
	}
	
	public static Object deserializeFromHex(String hex) throws IOException, ClassNotFoundException {
		if(hex == null || hex.length() == 0)
			return null;
		
		ByteArrayInputStream bais = new ByteArrayInputStream(hexToBytes(hex));
		ObjectInputStream ois = new ObjectInputStream(bais);
		return ois.readObject();		    
	}
	
}
