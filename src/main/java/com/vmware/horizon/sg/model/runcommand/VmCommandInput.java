/*
 * Input for running a script in one VM; Lombok supplies the builder, setters and constructors, and
 * timeoutSeconds stays null when it is not given.
 */
package com.vmware.horizon.sg.model.runcommand;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A command to run inside one VM.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class VmCommandInput {
    private String vmId;
    private String script;
    private Map<String, String> parameters;
    private Integer timeoutSeconds;
}
