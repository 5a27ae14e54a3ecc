package org.ixvetec.common.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Date;

/**
 * Reads a Unix time in seconds (the server's form) into a Date. The app writes the same objects
 * back with plain Jackson, which gives milliseconds, so a value too large for seconds is read as
 * milliseconds. Numeric strings are read the same way; anything else gives null.
 */
public class UnixTimeDeserializer extends JsonDeserializer<Date> {
	// 1e11 seconds is far in the future; 1e11 milliseconds is early 1973
	private static final double MILLIS_THRESHOLD = 1e11;

	public UnixTimeDeserializer() {
	}

	@Override
	public Date deserialize(JsonParser parser, DeserializationContext context) throws IOException {
		JsonToken token = parser.getCurrentToken();
		double value;
		if (token == JsonToken.VALUE_NUMBER_INT || token == JsonToken.VALUE_NUMBER_FLOAT) {
			value = parser.getDoubleValue();
		} else if (token == JsonToken.VALUE_STRING) {
			String text = parser.getText().trim();
			if (text.length() == 0) return null;
			try {
				value = Double.parseDouble(text);
			} catch (NumberFormatException e) {
				return null;
			}
		} else {
			// objects and arrays are skipped whole
			parser.skipChildren();
			return null;
		}
		if (Math.abs(value) < MILLIS_THRESHOLD) {
			return new Date((long)(value * 1000));
		}
		return new Date((long)value);
	}
}
