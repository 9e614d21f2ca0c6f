package com.telbero.android.lib.core.connection.stream;

import java.util.HashMap;
import java.util.Map;

import org.msgpack.annotation.Message;

/**
 * Message Pojo for direct handling of Maps and Lists
 * 
 */
@Message
public final class MessagePackPayload {
	public Map<String, Object> values = new HashMap<String, Object>();
}
