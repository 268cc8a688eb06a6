// Stand-in for Bukkit.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {

	public Server server;
	public String name;
	public Set<String> commands;
	public boolean enabled;
	private FileConfiguration config;

	public Server getServer() {
		return server;
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public void reloadConfig() {
		// Unlike Bukkit, no defaults come from the plug-in's bundled config.yml.
		config = new FileConfiguration(new File(server.folder, name + "/config.yml"));
	}

	public void saveConfig() {
		config.save();
	}

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
