// Stand-in for the game client, which no registry serves: stores config values by group and key, and
// answers a config interface through a proxy with the stored value, else the method's default.
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

@Singleton
public class ConfigManager {
	private final Map<String, String> values = new HashMap<>();

	public void setConfiguration(String group, String key, Object value) {
		values.put(group + "." + key, String.valueOf(value));
	}

	public <T extends Config> T getConfig(Class<T> type) {
		String group = type.getAnnotation(ConfigGroup.class).value();
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
			ConfigItem item = method.getAnnotation(ConfigItem.class);
			String value = item == null ? null : values.get(group + "." + item.keyName());
			if (value == null) {
				return InvocationHandler.invokeDefault(proxy, method, args);
			}
			return convert(value, method.getReturnType());
		}));
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Object convert(String value, Class<?> type) {
		if (type == boolean.class) {
			return Boolean.parseBoolean(value);
		}
		if (type.isEnum()) {
			return Enum.valueOf((Class<Enum>) type, value);
		}
		return value;
	}
}
