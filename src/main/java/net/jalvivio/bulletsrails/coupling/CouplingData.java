/*
 * Keeps every cart coupling of a server level as a list of mutable Link objects that is saved with
 * the level's data storage. Loading runs CODEC into LinkEntry records and then the private
 * constructor; saving runs back through entries(). addLink and removeLink mark the data dirty.
 * Edits to a Link's position fields or to the list returned by links() do not, so they are only
 * written when something else marks it dirty. Lookups scan the whole list in order.
 */
package net.jalvivio.bulletsrails.coupling;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Server-side, persistent record of every coupling between two carts, keyed by the
 * UUIDs of the follower and leader carts.
 */
public class CouplingData extends SavedData {

    /**
     * Link does not override equals, so removeLink matches by identity. Pass it the instance
     * obtained from links() or a find method.
     */
    public static final class Link {
        public final UUID follower;
        public final UUID leader;
        // Last recorded position of the follower, and the leader's x and z.
        public double lastX, lastY, lastZ;
        public double leaderX, leaderZ;

        public Link(UUID follower, UUID leader, double lastX, double lastY, double lastZ,
                double leaderX, double leaderZ) {
            this.follower = follower;
            this.leader = leader;
            this.lastX = lastX;
            this.lastY = lastY;
            this.lastZ = lastZ;
            this.leaderX = leaderX;
            this.leaderZ = leaderZ;
        }
    }

    /**
     * Saved form of a Link. The field names are the keys on disk, so renaming them breaks loading
     * existing saves. A save without the leader's position takes the follower's.
     */
    private record LinkEntry(UUID follower, UUID leader, double x, double y, double z,
            Optional<Double> leaderX, Optional<Double> leaderZ) {
        static final Codec<LinkEntry> CODEC = RecordCodecBuilder.create(i -> i.group(
                UUIDUtil.CODEC.fieldOf("Follower").forGetter(LinkEntry::follower),
                UUIDUtil.CODEC.fieldOf("Leader").forGetter(LinkEntry::leader),
                Codec.DOUBLE.fieldOf("X").forGetter(LinkEntry::x),
                Codec.DOUBLE.fieldOf("Y").forGetter(LinkEntry::y),
                Codec.DOUBLE.fieldOf("Z").forGetter(LinkEntry::z),
                Codec.DOUBLE.optionalFieldOf("LeaderX").forGetter(LinkEntry::leaderX),
                Codec.DOUBLE.optionalFieldOf("LeaderZ").forGetter(LinkEntry::leaderZ)
        ).apply(i, LinkEntry::new));
    }

    /**
     * A save with no Links key loads as an empty list.
     */
    public static final Codec<CouplingData> CODEC = RecordCodecBuilder.create(i -> i.group(
            LinkEntry.CODEC.listOf().optionalFieldOf("Links", List.of()).forGetter(CouplingData::entries)
    ).apply(i, CouplingData::new));

    /**
     * The no-argument constructor supplies empty data for a level that has none saved yet. The id
     * names where this data is stored.
     */
    public static final SavedDataType<CouplingData> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("bulletsrails", "couplings"),
            CouplingData::new,
            CODEC,
            DataFixTypes.LEVEL
    );

    private final List<Link> links = new ArrayList<>();

    public CouplingData() {
    }

    private CouplingData(List<LinkEntry> entries) {
        // Missing leader fields fall back to the follower's own position. An entry with X 10.5, Z
        // -3 and no LeaderX or LeaderZ loads with leaderX 10.5 and leaderZ -3.
        for (LinkEntry e : entries) links.add(new Link(e.follower(), e.leader(), e.x(), e.y(), e.z(),
                e.leaderX().orElse(e.x()), e.leaderZ().orElse(e.z())));
    }

    /**
     * Takes the last positions as they stand at save time.
     */
    private List<LinkEntry> entries() {
        List<LinkEntry> out = new ArrayList<>(links.size());
        for (Link link : links) {
            // LeaderX and LeaderZ are always written, so data saved by this code never relies on
            // the fallback.
            out.add(new LinkEntry(link.follower, link.leader, link.lastX, link.lastY, link.lastZ,
                    Optional.of(link.leaderX), Optional.of(link.leaderZ)));
        }
        return out;
    }

    public static CouplingData get(ServerLevel level) {
        // Returns the level's stored instance, creating and registering an empty one on first use;
        // each level keeps its own.
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    public List<Link> links() {
        // Returns the live list, not a copy; changes made through it skip setDirty.
        return links;
    }

    @Nullable
    public Link findByFollower(UUID follower) {
        // Returns the first link whose follower matches. If the same follower appears in several
        // links, the later ones are never found here.
        for (Link link : links) if (link.follower.equals(follower)) return link;
        return null;
    }

    @Nullable
    public Link findByLeader(UUID leader) {
        for (Link link : links) if (link.leader.equals(leader)) return link;
        return null;
    }

    /**
     * A cart that leads one link and follows another gets both. Each link is added at most once,
     * even if it couples the cart to itself.
     */
    public List<Link> findTouching(UUID cart) {
        List<Link> out = new ArrayList<>();
        for (Link link : links) {
            if (link.follower.equals(cart) || link.leader.equals(cart)) out.add(link);
        }
        return out;
    }

    public void addLink(Link link) {
        links.add(link);
        // No duplicate check is made; the link is appended as given.
        setDirty();
    }

    public void removeLink(Link link) {
        // Marks the data dirty only if the link was actually in the list.
        if (links.remove(link)) setDirty();
    }
}
