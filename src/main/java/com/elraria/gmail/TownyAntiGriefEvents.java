/*
 * Listens for right-clicks on blocks made with a held item whose numeric id has ids.<id>.action
 * set to "src", and hands them to the event helper. Each click is labelled Right-Click or Shift
 * Right-Click according to sneaking state. Logins are passed to the developer notifier.
 */
package com.elraria.gmail;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerLoginEvent;

public class TownyAntiGriefEvents implements Listener {


	protected TownyAntiGrief plugin;
	protected TownyAntiGriefUtil util;
	private TownyAntiGriefEventsUtil eventUtil;
	private TownyAntiGriefDevNotify notify;

	/**
	 * Caches the plugin's helpers as they are at construction time, so the plugin must assign them
	 * before creating this listener.
	 */
	public TownyAntiGriefEvents(TownyAntiGrief tag) {
		plugin = tag;
		eventUtil = tag.getEventUtil();
		util = tag.getUtil();
		notify = tag.getDev();
	}

	@EventHandler(priority = EventPriority.LOW)
	public void onPlayerInteract(PlayerInteractEvent event) { //Right-Click Event
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK) { // Do Stuff when player Right Clicks a Block
			Player p = event.getPlayer();
			// The numeric material id becomes the config key; an item with id 5 looks up ids.5.
			int item = p.getItemInHand().getType().getId();
			String cItem = String.valueOf(item);
			String action = plugin.getConfig().getString("ids." + cItem + ".action");
			String itemname = "";
			// When ids.<id>.action is missing, action is null and equals throws. The catch prints
			// the exception and marks action "null", so a later check returns. Only the value
			// "src" goes on.
			try {
				if (!action.equals("src")) {
					return;
				}
			}catch (NullPointerException e) {
				e.printStackTrace();
				action = "null";
			}
			if (!(plugin.getConfig().isSet("ids." + cItem))) {
				return;
			} else if (action == "null") {
				return;
			} else if (p.hasPermission("tag.ignore")) {
				return;
			} else if (event.getPlayer().isSneaking()) {
				if (plugin.getConfig().isSet("ids." + cItem)) {
					// An id with no name entry is ignored entirely, in both the sneaking and the
					// normal branch.
					if (plugin.getConfig().getString("ids." + cItem + ".name") != null) {
						itemname = plugin.getConfig().getString("ids." + cItem + ".name");
					} else {
						return;
					}
				}
				action = "Shift Right-Click";
				eventUtil.processEvent(event, p.getItemInHand().getType(), cItem, p, itemname, action);
			}else {
				if (plugin.getConfig().isSet("ids." + cItem)) {
					if (plugin.getConfig().getString("ids." + cItem + ".name") != null) {
						itemname = plugin.getConfig().getString("ids." + cItem + ".name");
					} else {
						return;
					}
				}
				action = "Right-Click";
				eventUtil.processEvent(event, p.getItemInHand().getType(), cItem, p, itemname, action);
			}
		}
	}

	/**
	 * Runs at HIGHEST priority, after lower-priority listeners; the notifier itself checks
	 * notifyOnDevConnect.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerLogin(PlayerLoginEvent e) {
		notify.notifyAdmins(e.getPlayer());
	}

}
