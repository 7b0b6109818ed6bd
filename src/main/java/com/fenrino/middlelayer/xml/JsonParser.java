package com.fenrino.middlelayer.xml;

import com.fenrino.exceptions.HDException;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * Writes an object to a file as JSON and reads it back; a file that can't be written or read as
 * that JSON gives an HDException.
 */
public class JsonParser<T> {

	/**
	 * Overwrites any file at path; the writer is closed even when Gson fails.
	 */
	public void Serialize(T object, String path) throws HDException {
		try (Writer writer = new FileWriter(path)) {
			new Gson().toJson(object, writer);
		} catch (IOException e) {
			throw new HDException("Cannot write " + path, e);
		}
	}

	/**
	 * An empty file makes Gson return null rather than throw, so callers check for null.
	 */
	public T DeSerialize(String path, Class<T> type) throws HDException {
		try (Reader reader = new FileReader(path)) {
			return new Gson().fromJson(reader, type);
		} catch (IOException | JsonParseException e) {
			throw new HDException("Cannot read " + path, e);
		}
	}
}
