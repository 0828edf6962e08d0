// Stand-in for Cocos2d-x's Lua bridge: no Lua runs here, so it records what the Lua side is handed.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
	/** Calls in order: "function id|value", "global name|value" or "release|function id". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		calls.add(luaFunctionId + "|" + value);
		// No Lua runs here: each call is only recorded and always gives 0, unlike Cocos2d-x, where
		// these are native methods that call into the Lua side.
		return 0;
	}

	/** Called by the game's native library. */
	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		calls.add(luaFunctionName + "|" + value);
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		calls.add("release|" + luaFunctionId);
		return 0;
	}
}
