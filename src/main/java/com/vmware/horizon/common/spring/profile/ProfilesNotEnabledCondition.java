/*
 * Spring condition that reads the value array of ProfilesNotEnabled and rejects the annotated
 * element when any of those profiles is active.
 */
package com.vmware.horizon.common.spring.profile;

import java.util.Map;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.env.Profiles;
import org.springframework.core.type.AnnotatedTypeMetadata;

/**
 * Matches when none of the profiles named by {@link ProfilesNotEnabled} is active.
 */
public class ProfilesNotEnabledCondition implements Condition {

    @Override
    public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
        Map<String, Object> attributes = metadata.getAnnotationAttributes(ProfilesNotEnabled.class.getName());
        String[] profiles = attributes == null ? new String[0] : (String[]) attributes.get("value");
        // An empty list matches at once, since Profiles.of needs at least one profile; with
        // several, one active profile is enough to block the match.
        return profiles.length == 0 || !context.getEnvironment().acceptsProfiles(Profiles.of(profiles));
    }
}
