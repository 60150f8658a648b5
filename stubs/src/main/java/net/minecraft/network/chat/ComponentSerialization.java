// Stand-in for Minecraft's ComponentSerialization (stubs/): the JSON form of components (JsonOps only).
package net.minecraft.network.chat;

import java.math.BigDecimal;
import java.util.UUID;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class ComponentSerialization {
    public static final Codec<Component> CODEC = new Codec<>() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Component input) {
            try {
                // ops is ignored: the JsonObject is returned as T for any ops, where Minecraft's
                // codec encodes through whichever ops it is given, NBT included.
                return DataResult.success((T) toJson(input));
            } catch (RuntimeException e) {
                return DataResult.error(() -> "Cannot encode component: " + e.getMessage());
            }
        }

        @Override
        public <T> DataResult<Component> parse(DynamicOps<T> ops, T input) {
            try {
                return DataResult.success(fromJson((JsonElement) input));
            } catch (RuntimeException e) {
                return DataResult.error(() -> "Cannot parse component " + input + ": " + e.getMessage());
            }
        }
    };

    private ComponentSerialization() {
    }

    private static JsonObject toJson(Component component) {
        JsonObject json = new JsonObject();
        if (component.getContents() instanceof PlainTextContents plain) {
            json.addProperty("text", plain.text());
        } else if (component.getContents() instanceof TranslatableContents translatable) {
            json.addProperty("translate", translatable.getKey());
            JsonArray with = new JsonArray();
            for (Object arg : translatable.getArgs()) {
                with.add(arg instanceof Component c ? toJson(c) : arg instanceof Number n ? new JsonPrimitive(n)
                        : arg instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive(String.valueOf(arg)));
            }
            if (!with.isEmpty()) json.add("with", with);
        } else {
            // Only plain text and translations are written; Minecraft's codec also handles its
            // keybind, score, selector and NBT contents.
            throw new IllegalArgumentException("unsupported contents " + component.getContents());
        }
        Style style = component.getStyle();
        if (style.color() != null) json.addProperty("color", style.color().serialize());
        if (style.bold() != null) json.addProperty("bold", style.bold());
        if (style.italic() != null) json.addProperty("italic", style.italic());
        if (style.underlined() != null) json.addProperty("underlined", style.underlined());
        if (style.strikethrough() != null) json.addProperty("strikethrough", style.strikethrough());
        if (style.obfuscated() != null) json.addProperty("obfuscated", style.obfuscated());
        if (style.insertion() != null) json.addProperty("insertion", style.insertion());
        if (style.font() != null) json.addProperty("font", style.font().toString());
        HoverEvent hover = style.hoverEvent();
        if (hover != null) {
            JsonObject event = new JsonObject();
            event.addProperty("action", hover.getAction().getName());
            HoverEvent.EntityTooltipInfo entity = hover.getValue(HoverEvent.Action.SHOW_ENTITY);
            if (entity != null) {
                JsonObject contents = new JsonObject();
                contents.addProperty("type", entity.type().toString());
                contents.addProperty("id", entity.id().toString());
                if (entity.name() != null) contents.add("name", toJson(entity.name()));
                event.add("contents", contents);
            } else {
                event.add("contents", toJson(hover.getValue(HoverEvent.Action.SHOW_TEXT)));
            }
            json.add("hoverEvent", event);
        }
        if (!component.getSiblings().isEmpty()) {
            JsonArray extra = new JsonArray();
            component.getSiblings().forEach(sibling -> extra.add(toJson(sibling)));
            json.add("extra", extra);
        }
        return json;
    }

    private static MutableComponent fromJson(JsonElement json) {
        // A bare string or array, which Minecraft reads as a component, throws here, so parse
        // returns an error result.
        JsonObject object = json.getAsJsonObject();
        MutableComponent component;
        if (object.has("text")) {
            component = Component.literal(object.get("text").getAsString());
        } else if (object.has("translate")) {
            JsonArray with = object.has("with") ? object.getAsJsonArray("with") : new JsonArray();
            Object[] args = new Object[with.size()];
            for (int i = 0; i < args.length; i++) args[i] = argument(with.get(i));
            component = Component.translatable(object.get("translate").getAsString(), args);
        } else {
            throw new JsonParseException("no text or translate in " + json);
        }
        TextColor color = null;
        if (object.has("color")) {
            // Only colour names parse; a #RRGGBB hex colour, which Minecraft accepts, gives null
            // here and the parse fails.
            color = TextColor.parseColor(object.get("color").getAsString());
            if (color == null) throw new JsonParseException("bad color " + object.get("color"));
        }
        component.setStyle(new Style(color, flag(object, "bold"), flag(object, "italic"), flag(object, "underlined"),
                flag(object, "strikethrough"), flag(object, "obfuscated"),
                object.has("hoverEvent") ? hoverEvent(object.getAsJsonObject("hoverEvent")) : null,
                object.has("insertion") ? object.get("insertion").getAsString() : null,
                object.has("font") ? ResourceLocation.parse(object.get("font").getAsString()) : null));
        if (object.has("extra")) object.getAsJsonArray("extra").forEach(sibling -> component.append(fromJson(sibling)));
        return component;
    }

    private static Object argument(JsonElement json) {
        if (!json.isJsonPrimitive()) return fromJson(json);
        JsonPrimitive value = json.getAsJsonPrimitive();
        if (value.isBoolean()) return value.getAsBoolean();
        if (!value.isNumber()) return value.getAsString();
        BigDecimal number = value.getAsBigDecimal();
        try {
            return number.intValueExact();
        } catch (ArithmeticException notInt) {
            try {
                return number.longValueExact();
            } catch (ArithmeticException notLong) {
                return number.doubleValue();
            }
        }
    }

    private static Boolean flag(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsBoolean() : null;
    }

    /** Null for an entity type this stand-in cannot rebuild or an unknown action. */
    private static HoverEvent hoverEvent(JsonObject json) {
        String action = json.get("action").getAsString();
        JsonElement contents = json.get("contents");
        if (action.equals(HoverEvent.Action.SHOW_TEXT.getName())) {
            return new HoverEvent(HoverEvent.Action.SHOW_TEXT, fromJson(contents));
        }
        if (!action.equals(HoverEvent.Action.SHOW_ENTITY.getName())) return null;
        JsonObject entity = contents.getAsJsonObject();
        String type = entity.get("type").getAsString();
        // Minecraft resolves any registered entity type; here only these three are known, and any
        // other type drops the whole hover event.
        return Stream.of(EntityType.PLAYER, EntityType.WITHER, EntityType.ENDER_DRAGON)
                .filter(candidate -> candidate.toString().equals(type)).findFirst()
                .map(found -> new HoverEvent(HoverEvent.Action.SHOW_ENTITY, new HoverEvent.EntityTooltipInfo(found,
                        UUID.fromString(entity.get("id").getAsString()),
                        entity.has("name") ? fromJson(entity.get("name")) : null)))
                .orElse(null);
    }
}
