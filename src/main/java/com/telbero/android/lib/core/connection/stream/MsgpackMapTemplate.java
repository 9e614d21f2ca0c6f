/*
 * msgpack Template that reads a msgpack map into a plain HashMap<String, Object>. Values are
 * converted recursively into Java types. It mirrors the JSON path: strings, Booleans, Double for
 * every number, List and Map, so consumers such as RequestQueue.onData can treat both formats
 * alike.
 */
package com.telbero.android.lib.core.connection.stream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.msgpack.packer.Packer;
import org.msgpack.template.Template;
import org.msgpack.template.Templates;
import org.msgpack.type.ArrayValue;
import org.msgpack.type.MapValue;
import org.msgpack.type.Value;
import org.msgpack.unpacker.Converter;
import org.msgpack.unpacker.Unpacker;

/**
 * Template for MessagePackPojo direct conversion
 * 
 */
public final class MsgpackMapTemplate implements Template {

	@Override
	public void write(Packer pk, Object v) {
		// NOT IMPLEMENTED
	}

	@Override
	public void write(Packer pk, Object v, boolean required) {
		// NOT IMPLEMENTED
	}

	@Override
	public Object read(Unpacker u, Object to) throws IOException {
		if (to == null) {
			new MessagePackPayload();
		}

		// Already fill direct for performance
		Map<String, Object> map = new HashMap<String, Object>();
		// readMapBegin returns the number of key/value pairs. Each key is read as a string, and
		// each value is read generically and then converted.
		int mapSize = u.readMapBegin();
		for (int i = 0; i < mapSize; i++) {
			String key = u.read(Templates.TString);
			// Convert to default implementaion and fill values
			map.put(key, convertValue(u.readValue()));
		}
		u.readMapEnd();

		return map;
	}

	@Override
	public Object read(Unpacker u, Object to, boolean required) throws IOException {
		Map<String, Object> map = null;

		// When the value is optional and nil, the nil is consumed and null is returned.
		if (!required && u.trySkipNil()) {
			return map;
		}

		if (to == null) {
			new MessagePackPayload();
		}

		// Already fill direct for performance
		map = new HashMap<String, Object>();
		int mapSize = u.readMapBegin();
		for (int i = 0; i < mapSize; i++) {
			String key = u.read(Templates.TString);
			// Convert to default implementaion and fill values
			map.put(key, convertValue(u.readValue()));
		}
		u.readMapEnd();

		return map;
	}

	/**
	 * Maps one msgpack Value to a Java object; nil becomes null, raw bytes become a String, and
	 * arrays and maps recurse element by element.
	 */
	private static Object convertValue(Value tempValue) throws IOException {
		Converter converter = new Converter(tempValue);
		Object tmpObject;
		if (tempValue.isNilValue()) {
			tmpObject = null;
		} else if (tempValue.isRawValue()) {
			tmpObject = converter.read(Templates.TString);
		}
		else if (tempValue.isBooleanValue()) {
			tmpObject = converter.read(Templates.TBoolean);
		} else if (tempValue.isIntegerValue()) {
			// Integers are widened to double, so 3 becomes 3.0, which is why callers cast numbers
			// to Double.
			tmpObject = (double) converter.read(Templates.TLong).longValue();
		} else if (tempValue.isFloatValue()) {
			tmpObject = converter.read(Templates.TDouble).doubleValue();
		} else if (tempValue.isArrayValue()) {
			ArrayValue asArrayValue = tempValue.asArrayValue();
			List<Object> list = new ArrayList<Object>(asArrayValue.size());
			for (Value value : asArrayValue) {
				// Make recursive calls
				list.add(convertValue(value));
			}
			tmpObject = list;
		} else if (tempValue.isMapValue()) {
			MapValue asMapValue = tempValue.asMapValue();
			Map<String, Object> map = new HashMap<String, Object>();
			for (Value key : asMapValue.keySet()) {
				// Make recursive call to catch sub maps
				map.put((String) convertValue(key),
						convertValue(asMapValue.get(key)));
			}
			tmpObject = map;
		} else {
			// Any other value type throws instead of being skipped.
			throw new RuntimeException("fatal error");
		}
		return tmpObject;
	}

}
