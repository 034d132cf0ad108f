// Stand-in for Brigadier's Suggestions: the completions offered for a word. Nothing in the
// stand-in host asks for completions, so none are kept.
package com.mojang.brigadier.suggestion;

public class Suggestions {
}
