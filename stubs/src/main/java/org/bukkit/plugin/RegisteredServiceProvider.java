// Stand-in for Bukkit.
package org.bukkit.plugin;

/**
 * Holds only the provider, unlike Bukkit, which also keeps service, priority and plugin.
 */
public class RegisteredServiceProvider<T> {

	private T provider;

	public RegisteredServiceProvider(T provider) {
		this.provider = provider;
	}

	public T getProvider() {
		return provider;
	}
}
