/*
 * Pretty-prints JSON text by parsing it with org.json and walking the parsed tree with a private
 * visitor that appends indented lines to a StringBuilder. formatStr picks array or object parsing
 * and falls back to the raw input on any failure. format creates a fresh visitor per call, so no
 * state is shared between calls. Every token or key line is written on its own line and followed
 * by a newline.
 */
package com.norrenor.utils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class JSONFormatter{
	public static String formatStr(String input) {
		try {
			String x = input;
			// Leading whitespace is ignored only for this check; the untrimmed input is what gets
			// parsed.
			if(x.trim().startsWith("[")) {
				JSONArray array = new JSONArray(input);
				return format(array);
			}
			JSONObject json = new JSONObject(input);
			return format(json);
		} catch (Exception e) {
			// Any parse failure returns the input unchanged, and a null input also lands here
			// through trim(), so null is returned.
			return input;
		}
		

	}
	public static String format(Object jsonObject) throws JSONException {
		// Four spaces per nesting level.
		JsonVisitor jsonVisitor = new JsonVisitor(4, ' ');
		jsonVisitor.visit(jsonObject, 0);
		return jsonVisitor.toString();
	}

	private static class JsonVisitor {

		private final StringBuilder builder = new StringBuilder();
		private final int indentationSize;
		private final char indentationChar;

		public JsonVisitor(final int indentationSize, final char indentationChar) {
			this.indentationSize = indentationSize;
			this.indentationChar = indentationChar;
		}

		/**
		 * Commas after elements go on their own line, at the element's indentation. For example,
		 * [1,2] gives the lines "[", "    1", "    ,", "    2", "]".
		 */
		private void visit(final JSONArray array, final int indentation) throws JSONException {
			final int arrayLength = array.length();
			if (arrayLength == 0) {
				write("[]", indentation);
			} else {
				write("[", indentation);
				for (int i = 0; i < arrayLength; i++) {
					final Object value = array.get(i);
					visit(value, indentation + 1);
					if (i != arrayLength - 1) {
						write(",", indentation + 1);
					}
				}
				write("]", indentation);
			}
		}

		private void visit(final JSONObject object, final int indentation) throws JSONException {
			if (object.length() == 0) {
				write("{}", indentation);
			} else {
				write("{", indentation);

				final Iterator<String> iterator = object.keys();
				while (iterator.hasNext()) {
					final String key = iterator.next();
					final Object value = object.get(key);

					if (value instanceof JSONObject ||
							value instanceof JSONArray) {
						// The key line stands alone, and the nested value's opening bracket goes
						// on the next line one level deeper.
						final String newKey = "\"" + key + "\" :";
						write(newKey, indentation + 1);
						visit(value, indentation + 1);
						if (iterator.hasNext()) {
							write(",", indentation + 1);
						}
					} else {
						if(value instanceof  String) {
							// String values are wrapped in quotes exactly as stored, with the
							// trailing comma added only if another key follows.
							final String newKey = "\"" + key + "\" : \""+value +"\""+ (iterator.hasNext() ? "," : "");
							write(newKey, indentation + 1);

						}
						else {
							final String newKey = "\"" + key + "\" : "+value+"" + (iterator.hasNext() ? "," : "");
							write(newKey, indentation + 1);
						}
					}
				}
				write("}", indentation);
			}
		}

		private void visit(final Object value, final int indentation) throws JSONException {
			if (value instanceof JSONArray) {
				visit((JSONArray) value, indentation);
			} else if (value instanceof JSONObject) {
				visit((JSONObject) value, indentation);
			} else if (value instanceof String) {
				write("\"" + (String)value + "\"", indentation);
			} else {
				write((String.valueOf(value)), indentation);
			}
		}

		private void write(final String text, final int indentation) {

			// The prefix length is indentationSize times the level, so level 2 gives 8 spaces.
			for (int i = 0; i < (indentationSize * indentation); i++) {
				builder.append(indentationChar);
			}

			builder.append(text).append('\n');
		}

		@Override
		public String toString() {
			return builder.toString();
		}
	}
}
