// Stands in for the ads SDK's (obfuscated) flag-config type MappingFunction reads.
package app.core;

public interface wq {
}
