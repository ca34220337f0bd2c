// Stands in for Firebase's (obfuscated) instance-id service: a() gives the task of the token.
package y3;

public interface a_2 {
    j2.g_2 a();
}
