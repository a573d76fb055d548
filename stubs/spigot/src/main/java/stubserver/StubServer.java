// Stand-in for a Spigot server (not Spigot's code): loads plugin jars, plays stdin lines as events.
package stubserver;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.OutputStreamAppender;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public class StubServer implements Server {
	static final String USAGE = "lines: join <name> <survival|creative|adventure|spectator> [op] [node|-node ...] | hand <player> <MATERIAL>[:data]\n"
		+ "  | set <world> <x> <y> <z> <MATERIAL> [data] | damage <player> <world> <x> <y> <z> | block <world> <x> <y> <z>\n"
		+ "  | as <player> /<command> [args] | stop | <console command> [args]";
	private final File dir;
	private final PrintStream out;
	private final PluginManager pm = new PluginManager();
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Loader> loaders = new ArrayList<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Logger log = LogManager.getLogger("Server");
	private final CommandSender console = new Console();
	private OutputStreamAppender appender;
	private boolean running;

	public StubServer(File dir, PrintStream out) { this.dir = dir; this.out = out; }

	public static void install(File dir, List<File> jars) throws IOException {
		Files.createDirectories(new File(dir, "plugins").toPath());
		for (File j : jars) Files.copy(j.toPath(), new File(dir, "plugins/" + j.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public static void main(String[] args) throws IOException {
		File dir = new File("server");
		List<File> jars = new ArrayList<>();
		for (int i = 0; i < args.length; i++)
			if (args[i].equals("--dir") && i + 1 < args.length) dir = new File(args[++i]);
			else jars.add(new File(args[i]));
		install(dir, jars);
		StubServer s = new StubServer(dir, System.out);
		s.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; s.running && (line = in.readLine()) != null; ) s.handle(line);
		s.stop();
	}

	public void start() {
		startLogging();
		Bukkit.setServer(this);
		running = true;
		world("world");
		File[] files = new File(dir, "plugins").listFiles((d, n) -> n.endsWith(".jar"));
		Arrays.sort(files = files == null ? new File[0] : files);
		for (File f : files)
			try (JarFile j = new JarFile(f)) {
				if (j.getEntry("plugin.yml") == null) throw new IllegalArgumentException("no plugin.yml");
				loaders.add(new Loader(f, new PluginDescriptionFile(new InputStreamReader(j.getInputStream(j.getEntry("plugin.yml")), StandardCharsets.UTF_8))));
			} catch (Exception e) {
				log.error("Could not load '" + f.getPath() + "'", e);
			}
		List<Loader> left = new ArrayList<>(loaders);
		// Bukkit breaks soft-dependency cycles but fails every plugin left in a hard-dependency
		// cycle, where this loop loads the first.
		while (!left.isEmpty()) {
			Loader next = left.get(0); // on a cycle, the first
			for (Loader l : left) {
				List<String> deps = new ArrayList<>(l.d.getDepend());
				deps.addAll(l.d.getSoftDepend());
				if (left.stream().noneMatch(o -> deps.contains(o.d.getName()))) { next = l; break; }
			}
			left.remove(next);
			load(next);
		}
		for (JavaPlugin p : plugins) {
			log.info("[" + p.getName() + "] Enabling " + p.getDescription().getFullName());
			try {
				p.setEnabled(true);
			} catch (Throwable t) {
				log.error("Error occurred while enabling " + p.getDescription().getFullName() + " (Is it up to date?)", t);
				pm.unregisterAll(p);
			}
		}
		log.info("Done (" + plugins.stream().filter(JavaPlugin::isEnabled).count() + " plugins enabled)");
	}

	private void load(Loader l) {
		PluginDescriptionFile d = l.d;
		try {
			for (String dep : d.getDepend()) if (pm.getPlugin(dep) == null) throw new IllegalStateException("unknown dependency " + dep);
			log.info("[" + d.getName() + "] Loading " + d.getFullName());
			JavaPlugin.prepare(this, d, new File(dir, "plugins/" + d.getName()), l.jar);
			JavaPlugin p = Class.forName(d.getMain(), true, l).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
			p.onLoad();
			d.getPermissions().forEach(pm::addPermission);
			d.getCommands().forEach((name, keys) -> {
				PluginCommand c = new PluginCommand(name, p);
				c.setUsage(keys.get("usage") == null ? null : keys.get("usage").toString());
				c.setAliases(PluginDescriptionFile.list(keys.get("aliases")));
				// Bukkit also registers each command and alias under the plugin-name prefix; this
				// map holds only the bare names, with the first plugin winning.
				commands.putIfAbsent(name.toLowerCase(Locale.ROOT), c);
				for (String a : c.getAliases()) commands.putIfAbsent(a.toLowerCase(Locale.ROOT), c);
			});
			pm.addPlugin(p);
			plugins.add(p);
		} catch (Throwable t) {
			log.error("Could not load '" + l.jar.getPath() + "' (" + d.getFullName() + ")", t);
			loaders.remove(l);
			close(l);
		}
	}

	public void stop() {
		if (!running) return;
		running = false;
		for (int i = plugins.size() - 1; i >= 0; i--) {
			JavaPlugin p = plugins.get(i);
			if (!p.isEnabled()) continue;
			log.info("[" + p.getName() + "] Disabling " + p.getDescription().getFullName());
			try {
				p.setEnabled(false);
			} catch (Throwable t) {
				log.error("Error occurred while disabling " + p.getDescription().getFullName(), t);
			}
			pm.unregisterAll(p);
		}
		loaders.forEach(StubServer::close);
		Bukkit.setServer(null);
		java.util.logging.LogManager jul = java.util.logging.LogManager.getLogManager();
		jul.reset();
		for (String n : Collections.list(jul.getLoggerNames())) Optional.ofNullable(jul.getLogger(n)).ifPresent(l -> l.setUseParentHandlers(true));
		LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
		ctx.getConfiguration().getRootLogger().removeAppender(appender.getName());
		ctx.updateLoggers();
		appender.stop();
	}

	public boolean isRunning() { return running; }

	private static void close(Loader l) {
		try {
			l.close();
		} catch (IOException ignored) { }
	}

	private void startLogging() {
		OutputStream keepOpen = new FilterOutputStream(out) {
			@Override public void write(byte[] b, int off, int len) { StubServer.this.out.write(b, off, len); }
			@Override public void close() { StubServer.this.out.flush(); }
		};
		// Spigot's console layout adds the time and level; this one prints only the message and
		// any stack trace.
		appender = OutputStreamAppender.newBuilder().setName("stub-server-out").setTarget(keepOpen)
			.setLayout(PatternLayout.newBuilder().withPattern("%msg%n%ex").build()).build();
		appender.start();
		LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
		LoggerConfig root = ctx.getConfiguration().getRootLogger();
		for (String n : new ArrayList<>(root.getAppenders().keySet())) root.removeAppender(n);
		root.addAppender(appender, null, null);
		root.setLevel(Level.INFO);
		ctx.updateLoggers();
		java.util.logging.Logger julRoot = java.util.logging.Logger.getLogger("");
		for (Handler h : julRoot.getHandlers()) julRoot.removeHandler(h);
		julRoot.addHandler(new Handler() {
			final SimpleFormatter format = new SimpleFormatter();
			@Override public void publish(LogRecord r) {
				String n = r.getLoggerName() == null ? "" : r.getLoggerName();
				int v = r.getLevel().intValue();
				LogManager.getLogger(n).log(v >= 1000 ? Level.ERROR : v >= 900 ? Level.WARN : v >= 800 ? Level.INFO : Level.DEBUG,
					(n.isEmpty() ? "" : "[" + n + "] ") + format.formatMessage(r), r.getThrown());
			}
			@Override public void flush() { }
			@Override public void close() { }
		});
	}

	public PluginManager getPluginManager() { return pm; }
	public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase(Locale.ROOT)); }
	public World getWorld(String name) { return worlds.get(name); }
	/**
	 * Exact, case-insensitive names only; Bukkit's getPlayer(String) also falls back to the
	 * closest online name starting with the text.
	 */
	public Player getPlayer(String name) { return players.get(name.toLowerCase(Locale.ROOT)); }

	public Player getPlayer(UUID id) {
		return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		Player p = getPlayer(name);
		// A name with no joined player gets the offline-mode UUID here; an online-mode Bukkit
		// server looks its profile up instead.
		return p != null ? p : new OfflinePlayer() {
			public String getName() { return name; }
			public UUID getUniqueId() { return offlineId(name); }
		};
	}

	public static UUID offlineId(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public World world(String name) { return worlds.computeIfAbsent(name, n -> new World(n, out::println)); }

	public void handle(String line) {
		String[] a = line.trim().split("\\s+");
		if (a[0].isEmpty() || a[0].startsWith("#")) return;
		try {
			switch (a[0]) {
				case "join": {
					need(a.length >= 3);
					boolean op = a.length > 3 && a[3].equals("op");
					Player p = new Player(a[1], offlineId(a[1]), GameMode.valueOf(a[2].toUpperCase(Locale.ROOT)), op, m -> out.println("[" + a[1] + "] " + m));
					for (int i = op ? 4 : 3; i < a.length; i++) p.setPermission(a[i].replaceFirst("^-", ""), !a[i].startsWith("-"));
					players.put(a[1].toLowerCase(Locale.ROOT), p);
					log.info(a[1] + " joined the game");
					break;
				}
				case "hand": {
					need(a.length == 3);
					String[] m = a[2].split(":", 2);
					player(a[1]).setItemInHand(new ItemStack(material(m[0]), 1, m.length > 1 ? Short.parseShort(m[1]) : 0));
					break;
				}
				case "set":
					need(a.length == 6 || a.length == 7);
					world(a[1]).setState(num(a[2]), num(a[3]), num(a[4]), material(a[5]), a.length > 6 ? Byte.parseByte(a[6]) : 0, "");
					break;
				case "damage": {
					need(a.length == 6);
					Player p = player(a[1]);
					BlockDamageEvent e = new BlockDamageEvent(p, block(a, 2), p.getItemInHand(), false);
					pm.callEvent(e);
					if (e.isCancelled()) out.println("damage cancelled");
					break;
				}
				case "block": {
					need(a.length == 5);
					Block b = block(a, 1);
					out.println("block " + a[1] + " " + b.getX() + " " + b.getY() + " " + b.getZ() + " = " + b.getType() + " " + b.getData());
					break;
				}
				case "as":
					need(a.length >= 3);
					a[2] = a[2].replaceFirst("^/", "");
					command(player(a[1]), Arrays.copyOfRange(a, 2, a.length));
					break;
				case "stop": stop(); break;
				case "help": out.println(USAGE); break;
				default: command(console, a);
			}
		} catch (IllegalArgumentException e) {
			out.println("bad line: " + line + (e.getMessage() == null ? "" : " (" + e.getMessage() + ")") + "\n" + USAGE);
		}
	}

	private void command(CommandSender sender, String[] words) {
		PluginCommand c = getPluginCommand(words[0]);
		if (c == null) sender.sendMessage("Unknown command. Type \"" + (sender == console ? "" : "/") + "help\" for help.");
		else try {
			c.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (Throwable t) {
			log.error("Unhandled exception executing command '" + words[0] + "' in plugin " + c.getPlugin().getDescription().getFullName(), t);
		}
	}

	private static void need(boolean ok) {
		if (!ok) throw new IllegalArgumentException();
	}
	private static int num(String s) { return Integer.parseInt(s); }
	private Block block(String[] a, int i) { return world(a[i]).getBlockAt(num(a[i + 1]), num(a[i + 2]), num(a[i + 3])); }

	private Player player(String name) {
		Player p = getPlayer(name);
		if (p == null) throw new IllegalArgumentException("no player " + name);
		return p;
	}

	private static Material material(String s) {
		Material m = Material.matchMaterial(s);
		if (m == null) throw new IllegalArgumentException("no material " + s);
		return m;
	}

	private final class Console extends PermissibleBase implements ConsoleCommandSender {
		Console() { super(true); }
		public void sendMessage(String message) { out.println("[console] " + message); }
		public String getName() { return "CONSOLE"; }
	}

	final class Loader extends URLClassLoader {
		final File jar;
		final PluginDescriptionFile d;

		Loader(File jar, PluginDescriptionFile d) throws IOException {
			super(new URL[] { jar.toURI().toURL() }, StubServer.class.getClassLoader());
			this.jar = jar;
			this.d = d;
		}

		@Override protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				// Other classes come from the plugin's own jar before the parent; Bukkit's plugin
				// class loader asks the parent first.
				Class<?> c = name.matches("(javax?|jdk|sun|org\\.bukkit|org\\.spigotmc|org\\.yaml|org\\.apache\\.logging|stubserver)\\..*") ? null : own(name);
				if (c == null) try {
					c = getParent().loadClass(name);
				} catch (ClassNotFoundException e) {
					for (Loader l : new ArrayList<>(loaders)) if (c == null && l != this) c = l.own(name);
					if (c == null) throw e;
				}
				if (resolve) resolveClass(c);
				return c;
			}
		}

		Class<?> own(String name) {
			synchronized (getClassLoadingLock(name)) {
				Class<?> c = findLoadedClass(name);
				try {
					return c != null ? c : findClass(name);
				} catch (ClassNotFoundException e) {
					return null;
				}
			}
		}
	}
}
