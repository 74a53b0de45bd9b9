package com.vmware.horizon.sg.clouddriver.model;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.HashMap;

/**
 * TemplateHealth contains template health information.
 */
@Schema(description = "Template health information")
public class TemplateHealth extends HashMap<String, Object> {
}
