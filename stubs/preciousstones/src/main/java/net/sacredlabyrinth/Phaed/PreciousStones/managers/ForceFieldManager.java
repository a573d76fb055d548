// Stand-in for PreciousStones' net.sacredlabyrinth.Phaed.PreciousStones.managers.ForceFieldManager (not PreciousStones' code): only what InstaBreak's ReflectiveClaimHook calls.
package net.sacredlabyrinth.Phaed.PreciousStones.managers;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;

import net.sacredlabyrinth.Phaed.PreciousStones.field.Field;
import net.sacredlabyrinth.Phaed.PreciousStones.field.FieldFlag;

public class ForceFieldManager {
	public final List<Field> fields = new ArrayList<>();

	/** The fields (all carry every flag) whose area holds the location. */
	public List<Field> getEnabledSourceFields(Location location, FieldFlag flag) {
		List<Field> out = new ArrayList<>();
		for (Field field : fields)
			if (field.claim.contains(location))
				out.add(field);
		return out;
	}

	/** The owner and the allowed players (by name, any case). */
	public boolean isAllowed(Field field, String target) {
		if (target == null)
			return false;
		if (target.equalsIgnoreCase(field.claim.owner))
			return true;
		for (String member : field.claim.members)
			if (target.equalsIgnoreCase(member))
				return true;
		return false;
	}

	/** Whether the block is a field's own block. */
	public boolean isField(Block block) {
		for (Field field : fields)
			if (block.getWorld().getName().equals(field.claim.world) && block.getX() == field.block(0)
					&& block.getY() == field.block(1) && block.getZ() == field.block(2))
				return true;
		return false;
	}
}
