package gg.normetro.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a task: its name while it runs, its priority (highest runs first), whether it is registered on the event
 * bus, and whether it runs first on the next tick after it acted.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDesc {
	String name();

	int priority();

	boolean register() default false;

	boolean blocking() default false;
}
