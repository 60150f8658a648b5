// Stand-in for Brigadier's CommandDispatcher (stubs/): parses and runs typed commands and lists completions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    private record Match<S>(Command<S> command, Map<String, Object> arguments) {}

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Adds a top-level literal, merging it into an existing one of the same name. */
    @SuppressWarnings("unchecked")
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
        // Returns the node now stored under the literal, which is the earlier node when the name
        // was already registered; Brigadier's register returns the newly built node instead.
        return (LiteralCommandNode<S>) root.getChild(command.getLiteral());
    }

    /** Runs a command typed without the leading slash. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Match<S> match = parseChildren(root, new StringReader(input), source, Map.of());
        return match.command().run(new CommandContext<>(source, match.arguments()));
    }

    private static CommandSyntaxException unknown(String input, int cursor) {
        return new CommandSyntaxException("Unknown or incomplete command", input, cursor);
    }

    /** Visible children in insertion order; optionally literals before arguments (stable sort). */
    private List<CommandNode<S>> visible(CommandNode<S> node, S source, boolean literalsFirst) {
        List<CommandNode<S>> result = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.canUse(source)) {
                result.add(child);
            }
        }
        if (literalsFirst) {
            result.sort(Comparator.comparing(child -> !(child instanceof LiteralCommandNode)));
        }
        return result;
    }

    /** Matches the token at the reader's cursor against the children of node, then continues down. */
    private Match<S> parseChildren(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        String input = reader.getString();
        int start = reader.getCursor();
        if (!reader.canRead() || reader.peek() == ' ') {
            throw unknown(input, start);
        }
        CommandSyntaxException best = null;
        for (CommandNode<S> child : visible(node, source, true)) {
            reader.setCursor(start);
            if (child instanceof LiteralCommandNode<S> literal) {
                int end = start + literal.getLiteral().length();
                if (!input.startsWith(literal.getLiteral(), start) || end < input.length() && input.charAt(end) != ' ') {
                    continue;
                }
                // A matching literal excludes its argument siblings, as in real command trees.
                reader.setCursor(end);
                return parseAfter(child, reader, source, args);
            }
            try {
                ArgumentCommandNode<S, ?> argument = (ArgumentCommandNode<S, ?>) child;
                Object value = argument.getType().parse(reader);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument", input, reader.getCursor());
                }
                Map<String, Object> next = new LinkedHashMap<>(args);
                next.put(argument.getName(), value);
                return parseAfter(child, reader, source, next);
            } catch (CommandSyntaxException e) {
                if (best == null || e.getCursor() > best.getCursor()) {
                    best = e;
                }
            }
        }
        // With several failing children this throws the one that got furthest into the input,
        // whereas Brigadier's execute rethrows a lone parse error but reports several as an
        // unknown command or argument.
        throw best != null ? best : unknown(input, start);
    }

    private Match<S> parseAfter(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node.getCommand() == null) {
                throw unknown(reader.getString(), reader.getCursor());
            }
            return new Match<>(node.getCommand(), args);
        }
        reader.skip();
        return parseChildren(node, reader, source, args);
    }

    /** Completions for the last, partly typed token of input. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        Set<String> texts = new LinkedHashSet<>();
        suggest(root, input, 0, source, Map.of(), texts);
        // Texts keep the order they were found in, with duplicates dropped, whereas Brigadier's
        // Suggestions.merge sorts them alphabetically ignoring case.
        return CompletableFuture.completedFuture(new Suggestions(texts.stream().map(Suggestion::new).toList()));
    }

    private void suggest(CommandNode<S> node, String input, int start, S source, Map<String, Object> args,
            Set<String> out) {
        String rest = input.substring(start);
        boolean partial = rest.indexOf(' ') < 0;
        for (CommandNode<S> child : visible(node, source, false)) {
            if (child instanceof LiteralCommandNode<S> literal) {
                // The prefix test here is case-sensitive, unlike Brigadier, which compares the
                // literal with the typed text in lower case.
                if (partial && literal.getLiteral().startsWith(rest)) {
                    out.add(literal.getLiteral());
                } else if (rest.startsWith(literal.getLiteral() + " ")) {
                    suggest(child, input, start + literal.getLiteral().length() + 1, source, args, out);
                }
                continue;
            }
            ArgumentCommandNode<S, ?> argument = (ArgumentCommandNode<S, ?>) child;
            StringReader reader = new StringReader(input);
            reader.setCursor(start);
            try {
                Object value = argument.getType().parse(reader);
                if (reader.canRead() && reader.peek() == ' ') {
                    Map<String, Object> next = new LinkedHashMap<>(args);
                    next.put(argument.getName(), value);
                    suggest(child, input, reader.getCursor() + 1, source, next, out);
                    continue;
                }
            } catch (CommandSyntaxException ignored) {
                // An unparsable partial token can still be completed below.
            }
            if (!partial) {
                continue;
            }
            CommandContext<S> context = new CommandContext<>(source, args);
            SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
            try {
                Suggestions found = argument.getCustomSuggestions() != null
                        ? argument.getCustomSuggestions().getSuggestions(context, builder).join()
                        : argument.getType().listSuggestions(context, builder).join();
                found.getList().forEach(suggestion -> out.add(suggestion.getText()));
            } catch (CommandSyntaxException ignored) {
                // A failing provider offers nothing.
            }
        }
    }
}
