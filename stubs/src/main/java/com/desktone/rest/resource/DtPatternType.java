/*
 * Stand-in for the DaaS tenant Java REST client (com.desktone.rest): the pattern types of a pool
 * (S: static, one dedicated desktop per user; D: dynamic).
 */
package com.desktone.rest.resource;

public enum DtPatternType {
    S, D
}
