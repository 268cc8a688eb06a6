// Stand-in for a Bukkit server with Vault; see the README.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.*;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	public String mc = System.getProperty("mc", "1.8.8");
	public String craftbukkit = System.getProperty("craftbukkit", "v1_8_R3");
	public String vault = System.getProperty("vault", "Economy Permission Chat");
	public File folder = new File("plugins");

	public CommandSender console = new CommandSender();
	public Map<String, Player> players = new LinkedHashMap<>();
	private Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private Map<Listener, JavaPlugin> listeners = new HashMap<>();
	// Tasks by due tick
	private Map<Long, List<Runnable>> tasks = new HashMap<>();
	private long tick;

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		for (String jar : args) {
			server.load(new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, Server.class.getClassLoader()));
		}
		for (Scanner in = new Scanner(System.in); in.hasNextLine();) {
			try {
				server.run(in.nextLine());
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Loads and enables a plug-in
	public JavaPlugin load(ClassLoader loader) throws Exception {
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).newInstance();
		plugin.server = this;
		plugin.name = (String) yml.get("name");
		plugin.commands = ((Map<String, Object>) yml.get("commands")).keySet();
		plugin.enabled = true;
		plugins.put(plugin.name, plugin);
		plugin.reloadConfig();
		plugin.onEnable();
		return plugin;
	}

	public void run(String line) throws Exception {
		String[] w = line.split(" ", 8);
		Player player = players.get(w[w.length > 1 ? 1 : 0]);
		switch (w[0]) {
		case "join":
			player = (Player) Class.forName("org.bukkit.craftbukkit." + craftbukkit + ".entity.CraftPlayer").newInstance();
			player.name = w[1];
			player.ping = Integer.parseInt(w[2]);
			player.health = Double.parseDouble(w[3]);
			player.food = Integer.parseInt(w[4]);
			player.group = w[5];
			player.balance = Double.parseDouble(w[6]);
			player.prefix = w.length > 7 ? w[7] : "";
			players.put(player.name, player);
			break;
		case "quit":
			players.remove(w[1]);
			break;
		case "perm":
			player.permissions.add(w[2]);
			break;
		case "click":
			InventoryClickEvent event = new InventoryClickEvent();
			event.player = player;
			event.slot = Integer.parseInt(w[2]);
			// Every @EventHandler method of each enabled plug-in's listener gets the click,
			// whatever event it declares; Bukkit matches handlers by their parameter type.
			for (Listener listener : listeners.keySet()) {
				for (Method m : listener.getClass().getMethods()) {
					if (listeners.get(listener).enabled && m.isAnnotationPresent(EventHandler.class)) {
						m.invoke(listener, event);
					}
				}
			}
			// Unless cancelled, the click takes the item
			if (!event.cancelled) {
				player.getOpenInventory().setItem(event.slot, null);
			}
			break;
		case "show":
			Inventory inv = player.getOpenInventory();
			System.out.println(inv == null ? "Nothing is open." : inv.getName());
			for (int i = 0; inv != null && i < inv.items.length; i++) {
				ItemStack item = inv.items[i];
				if (item != null) {
					System.out.println(i + " " + item.type + " " + item.getItemMeta().displayName + " " + item.getItemMeta().lore);
				}
			}
			break;
		case "wait":
			for (int i = Integer.parseInt(w[1]); i > 0; i--) {
				for (Runnable task : tasks.getOrDefault(++tick, new ArrayList<>())) {
					task.run();
				}
			}
			break;
		default:
			// A command, run by the enabled plug-in that declares it
			CommandSender sender = w[0].equals("as") ? player : console;
			String[] command = (w[0].equals("as") ? line.split(" ", 3)[2] : line).split(" ");
			for (JavaPlugin plugin : plugins.values()) {
				if (plugin.enabled && plugin.commands.contains(command[0])) {
					plugin.onCommand(sender, new Command(), command[0], Arrays.copyOfRange(command, 1, command.length));
					return;
				}
			}
			sender.sendMessage("Unknown command.");
		}
	}

	public String getVersion() {
		return "stand-in (MC: " + mc + ")";
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	/**
	 * The holder is ignored and any size is accepted; Bukkit's createInventory rejects a size that
	 * is not a multiple of 9.
	 */
	public Inventory createInventory(Object holder, int size, String title) {
		return new Inventory(size, title);
	}

	// The services, plug-in and task managers are the server
	public Server getServicesManager() {
		return this;
	}

	public Server getPluginManager() {
		return this;
	}

	public Server getScheduler() {
		return this;
	}

	// Vault's services that -Dvault names
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> type) {
		try {
			return vault.contains(type.getSimpleName()) ? new RegisteredServiceProvider<>(type.newInstance()) : null;
		}
		catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.put(listener, plugin);
	}

	/**
	 * Only the flag is cleared; Bukkit also calls onDisable and drops the plug-in's listeners and
	 * tasks.
	 */
	public void disablePlugin(JavaPlugin plugin) {
		plugin.enabled = false;
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void runTaskLater(JavaPlugin plugin, Runnable run, long delay) {
		runTaskTimer(plugin, run, delay, 0);
	}

	// A timer schedules itself again; a disabled plug-in's do not run
	public void runTaskTimer(JavaPlugin plugin, Runnable run, long delay, long period) {
		tasks.computeIfAbsent(tick + delay, t -> new ArrayList<>()).add(() -> {
			if (period > 0) {
				runTaskTimer(plugin, run, period, period);
			}
			if (plugin.enabled) {
				run.run();
			}
		});
	}
}
