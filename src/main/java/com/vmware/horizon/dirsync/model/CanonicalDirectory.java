package com.vmware.horizon.dirsync.model;

import com.google.common.base.Preconditions;
import com.vmware.horizon.dirsync.exception.UniquenessException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.CompareToBuilder;
import org.slf4j.Logger;

/**
 * A complete representation of the users and groups in the directory. Contains methods for logging.
 */
public final class CanonicalDirectory
{
    /**
     * Keyed by the external ID.
     */
    private final SortedMap<String, CanonicalObject> model = new TreeMap<String, CanonicalObject>();

    /**
     * 
     * @param object
     *            The object to add to the directory
     * @throws UniquenessException
     *             if another object has been added which has the same external id but different
     *             attributes
     */
    public void add(@Nonnull CanonicalObject object) throws UniquenessException
    {
        Preconditions.checkNotNull(object);

        // A null external id fails here with a NullPointerException from the lookup's
        // precondition.
        CanonicalObject existingObject = getByExternalId(object.getExternalId());
        // Groups compare equal while ignoring their members and parents, so a group with the same
        // id and attributes but different membership passes this check and replaces the earlier
        // copy.
        if (existingObject != null && !(existingObject.equals(object)))
        {
            throw new UniquenessException(
                    "Multiple objects have same externalId but differing attributes: " + existingObject + " and " + object);
        }

        // Note Even if an object has been previously added, we will still overwrite the previous copy with this one.
        this.model.put(object.getExternalId(), object);
    }

    @Nonnull
    public List<CanonicalObject> getAsList() {
        // Returns a fresh list in external id order, because the map is a TreeMap, so callers may
        // sort or change it without touching the model.
        return new ArrayList<>(model.values());
    }

    @Nullable
    public CanonicalObject getByExternalId(@Nonnull String externalId) {
        Preconditions.checkNotNull(externalId);
        return model.get(externalId);
    }

    /**
     * Checks that there are no "dangling references" from {@link Group}s to users.
     * 
     * @throws IllegalStateException
     *             So long as there are no bugs in the code, this is a programmer error and the
     *             directory itself must be suspect.
     */
    public void verifyMembershipIntegrity() {
        // Only groups are checked. A member id passes if it resolves to any object, including
        // another group, because only existence is tested.
        for (CanonicalObject o : getAsList())
        {
            if (o instanceof Group)
            {
                Group group = (Group) o;
                for (String memberExternalId : group.getMemberExternalIds().keySet())
                {
                    CanonicalObject memberUser = getByExternalId(memberExternalId);
                    if (memberUser == null)
                    {
                        throw new IllegalStateException(
                                "Inconsistent directory: Group " + o.getExternalId() + " references missing member: " + memberExternalId);
                    }
                }
            }
        }
    }

    /**
     * Checks that there are no "dangling references" from {@link Group}s to their parents.
     * 
     * @throws IllegalStateException
     *             So long as there are no bugs in the code, this is a programmer error and the
     *             directory itself must be suspect.
     */
    public void verifyParentIntegrity() {
        for (CanonicalObject o : getAsList())
        {
            if (o instanceof Group)
            {
                Group group = (Group) o;
                // As with members, a parent id passes if it resolves to any object type.
                for (String parentExternalId : group.getParentExternalIds())
                {
                    CanonicalObject parentGroup = getByExternalId(parentExternalId);
                    if (parentGroup == null)
                    {
                        throw new IllegalStateException(
                                "Inconsistent directory: Group " + o.getExternalId() + " references missing parent: " + parentExternalId);
                    }
                }
            }
        }
    }

    /**
     * Logs users and groups of this Canonical model.
     * 
     * @param prefix
     *            The prefix to prepend to log messages.
     * @param logger
     *            The logger to log messages to.
     */
    public void logDirectory(final String prefix, Logger logger) {
        logDirectoryInfo(prefix, logger);
        // At debug level every object is logged twice: once by the info pass and again with detail
        // by the debug pass.
        if (logger.isDebugEnabled())
        {
            logDirectoryDebug(prefix, logger);
        }
    }

    /**
     * the minimum logging information for each object.
     */
    protected void logDirectoryInfo(final String prefix, Logger logger) {
        List<CanonicalObject> list = getAsList();
        logger.info(prefix + " poll found " + list.size() + " objects.");

        // Sorts the copy by type, then by toString. Collections.sort is stable, so ties keep the
        // external id order of getAsList.
        Collections.sort(list, new CanonicalObjectComparitor());

        for (CanonicalObject o : list)
        {
            if (o instanceof Group)
            {
                logger.info(getLinePrefix(o));
            }
            else
            {
                // Only non-group lines list attribute names. Group lines already carry a member
                // count in their prefix.
                logger.info(getLinePrefix(o) + ": " + o.getAttributeNames());
            }
        }
    }

    /**
     * a more detailed representation, with attributes.
     */
    protected void logDirectoryDebug(final String prefix, Logger logger) {
        List<CanonicalObject> list = getAsList();
        logger.debug(prefix + " poll found " + list.size() + " objects.");

        Collections.sort(list, new CanonicalObjectComparitor());

        for (CanonicalObject o : list)
        {
            StringBuilder debug = new StringBuilder();

            debug.append(getLinePrefix(o));
            debug.append(": ");

            if (o instanceof Group)
            {
                // log members.
                Group g = (Group) o;
                debug.append(StringUtils.join(g.getMemberExternalIds().keySet(), ", "));
            }
            else
            {
                // log attributes.
                List<String> attributeNames = new ArrayList<>(o.getAttributeNames());
                // Names are sorted so that debug output is the same on every run.
                Collections.sort(attributeNames);
                for (String name : attributeNames)
                {
                    // Each pair is followed by a space, so the line ends with a trailing space.
                    debug.append(name + "=" + o.getAttribute(name) + " ");
                }
            }
            logger.debug(debug.toString());
        }
    }

    private String getLinePrefix(CanonicalObject o) {
        // Only User and Group are handled. Any other subtype throws IllegalArgumentException,
        // which stops the logging loop partway through.
        if (o instanceof User)
        {
            return "USER  " + o.getExternalId() + " (" + o.getUsername() + ")" + " - " + o.getAttributeNames().size() + " attribute(s)";
        }
        else if (o instanceof Group)
        {
            Group g = (Group) o;
            return "GROUP " + g.getExternalId() + " (" + g.getGroupName() + ")" + " - " + g.getMemberExternalIds().size() + " member(s)";
        }
        else
        {
            throw new IllegalArgumentException("Unsupported type: " + o.getClass().getCanonicalName());
        }
    }

    /**
     * Ensures a canonical ordering of CanonicalObjects for deterministic logging.
     */
    private class CanonicalObjectComparitor implements Comparator<CanonicalObject>
    {
        @Override
        public int compare(CanonicalObject o1, CanonicalObject o2) {
            // Objects that share a type and a toString value compare as 0. Their relative order
            // then comes from the stable sort.
            return new CompareToBuilder()
                    .append(o1.getType(), o2.getType())
                    .append(o1.toString(), o2.toString())
                    .toComparison();
        }
    }
}
