// Stand-in for Bukkit.
package org.bukkit.command;

import java.util.*;

public class CommandSender {

	public String name;
	/**
	 * Bukkit keeps no such record.
	 */
	public List<String> told = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		told.add(message);
		System.out.println(name == null ? message : "[" + name + "] " + message);
	}
}
