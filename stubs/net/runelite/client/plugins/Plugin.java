// Stand-in for the game client, which no registry serves: the base of a plug-in. The client installs the
// plug-in as a Guice module (so its @Provides methods serve) and loads it as a pf4j extension.
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Module;

import org.pf4j.ExtensionPoint;

public abstract class Plugin implements Module, ExtensionPoint {
	@Override
	public void configure(Binder binder) {
	}

	public void startUp() throws Exception {
	}

	public void shutDown() throws Exception {
	}
}
