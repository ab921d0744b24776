/*
 * Writes an object with Java serialization and encodes the bytes as single-line Base64, and
 * reverses both steps; deserialize only reads strings made this way.
 */
package com.galnevel.datamodel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import android.util.Base64;

/** Turns a Serializable object into a string that SharedPreferences can hold, and back. */
public class ObjectSerializer {

	public static String serialize(Serializable obj) throws IOException {
		// An empty string stands for null, and deserialize turns it back into null.
		if (obj == null)
			return "";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(obj);
		out.close();
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	/** Returns null for a null or empty string. */
	public static Object deserialize(String str) throws IOException {
		if (str == null || str.length() == 0)
			return null;
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
			return in.readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException(e.toString());
		} catch (IllegalArgumentException e) {
			throw new IOException(e.toString());
		} finally {
			if (in != null)
				in.close();
		}
	}
}
