// Stand-in for AgentWeb (not served by Maven Central): the type of a field the app declares and
// never uses.
package com.just.agentweb;

public class AgentWeb {
}
