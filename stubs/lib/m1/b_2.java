// Stands in for the ads SDK's (obfuscated) error list type that ServiceCallback receives.
package m1;

public interface b_2 {
}
