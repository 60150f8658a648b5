/*
 * Registers the /rp command tree with Brigadier when the commands event fires, building every
 * branch twice from two vocabularies so that Portuguese and English literals reach the same
 * handlers. Player branches send a profile screen mode over ProfileNetwork, move money between two
 * profiles, or hand a CashPackets.Request to CashService. Admin branches under "admin" change a
 * target player's balance or progress. Handlers read the PROFILE attachment, write a new profile
 * back with setData, then send SYNC so the client sees the change. An IllegalArgumentException is
 * reported to the command source with a result of 0, and success returns 1.
 */
package pt.velredor;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.UnaryOperator;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import pt.velredor.compat.NotificationsBridge;
import pt.velredor.domain.CashExchange;
import pt.velredor.domain.CurrencyDenomination;
import pt.velredor.domain.Money;
import pt.velredor.domain.RpProgress;
import pt.velredor.domain.Wallet;
import pt.velredor.i18n.ModMessages;
import pt.velredor.network.CashPackets;
import pt.velredor.network.ProfileNetwork;
import pt.velredor.network.ProfilePackets;

/** Commands accepted in both Portuguese and English. */
public final class RpCommands {
    /**
     * Static holder only; it is never instantiated.
     */
    private RpCommands() {}

    /** One complete command vocabulary. */
    private record Words(
            String profile,
            String balance,
            String destiny,
            String pay,
            String exchange,
            String withdraw,
            String deposit,
            String all,
            String withdrawItems,
            String depositItems,
            String player,
            String amount,
            String item,
            String quantity,
            String give,
            String reputation,
            String mission,
            String medal,
            boolean english) {}

    /** Portuguese vocabulary, written without accents. */
    private static final Words PT = new Words(
            "ficha", "saldo", "destino", "pagar", "cambio", "levantar", "depositar", "tudo",
            "levantarpecas", "depositarpecas", "jogador", "valor", "moeda",
            "quantidade", "dar", "reputacao", "missao", "medalha", false);

    /**
     * The english flag set here makes addAdmin use fixed English medal literals, while PT falls
     * back to each medal's id.
     */
    private static final Words EN = new Words(
            "profile", "balance", "destiny", "pay", "exchange", "withdraw", "deposit", "all",
            "withdrawpieces", "depositpieces", "player", "amount", "denomination",
            "quantity", "give", "reputation", "mission", "medal", true);

    /**
     * Both vocabularies add their children to the same root and admin builders. That is why admin
     * is attached and root is registered only once, after the loop, instead of once per language.
     */
    public static void register(final RegisterCommandsEvent event) {
        var root = Commands.literal("rp");
        // The permission check sits on the shared admin node, so every admin subcommand in either
        // language inherits level 2 without repeating it.
        var admin = Commands.literal("admin").requires(source -> source.hasPermission(2));

        // Each pass adds the full tree for one vocabulary; for example /rp saldo and /rp balance
        // end up running identical lambdas.
        for (final var words : new Words[] {PT, EN}) {
            // /rp ficha|profile
            root.then(Commands.literal(words.profile()).executes(context -> {
                // getPlayerOrException throws CommandSyntaxException for sources that are not
                // players, such as the console, and Brigadier reports that as a command error.
                var player = context.getSource().getPlayerOrException();
                var profile = player.getData(ModAttachments.PROFILE);
                // Players without a character get CREATE. Every command here and the login and respawn
                // sync send that same mode in that case.
                ProfileNetwork.send(player, profile.created() ? ProfilePackets.VIEW : ProfilePackets.CREATE, "");
                return 1;
            }));

            // /rp saldo|balance
            root.then(Commands.literal(words.balance()).executes(context -> {
                var player = context.getSource().getPlayerOrException();
                var profile = player.getData(ModAttachments.PROFILE);
                // Physical money is the total CashExchange computes over the player's CashService
                // snapshot. It is shown beside the stored balance and added to it, so a balance of
                // 120 with 30 in physical money prints 120, 30 and 150.
                var physical = CashExchange.total(CashService.snapshot(player));
                // Passing false means the reply goes only to the caller and is not broadcast to
                // admins. A player without a character gets the creation hint instead of numbers.
                context.getSource()
                        .sendSuccess(() -> profile.created()
                                        ? ModMessages.tr(
                                                "message.velredor.balance",
                                                ModMessages.money(profile.balance()),
                                                ModMessages.money(physical),
                                                ModMessages.money(profile.balance() + physical))
                                        : ModMessages.tr("error.velredor.create_hint"),
                                false);
                return 1;
            }));

            // /rp destino|destiny
            root.then(Commands.literal(words.destiny()).executes(context -> {
                var player = context.getSource().getPlayerOrException();
                var profile = player.getData(ModAttachments.PROFILE);
                // Same pattern as the profile command, but a created character gets the REVEAL
                // mode rather than VIEW.
                ProfileNetwork.send(player, profile.created() ? ProfilePackets.REVEAL : ProfilePackets.CREATE, "");
                return 1;
            }));

            // /rp pagar|pay
            root.then(Commands.literal(words.pay())
                    .then(Commands.argument(words.player(), EntityArgument.player())
                            .then(Commands.argument(
                                            words.amount(), StringArgumentType.greedyString())
                                    .executes(context -> pay(
                                            context.getSource(),
                                            context.getSource().getPlayerOrException(),
                                            EntityArgument.getPlayer(context, words.player()),
                                            StringArgumentType.getString(context, words.amount()))))));

            // /rp cambio|exchange
            root.then(Commands.literal(words.exchange()).executes(context -> openCash(context.getSource())));

            // /rp levantar|withdraw
            root.then(Commands.literal(words.withdraw())
                    .executes(context -> openCash(context.getSource()))
                    .then(Commands.argument(words.amount(), StringArgumentType.greedyString())
                            .executes(context -> exchangeValue(
                                    context.getSource(),
                                    CashPackets.WITHDRAW,
                                    StringArgumentType.getString(context, words.amount())))));

            // /rp depositar|deposit
            root.then(Commands.literal(words.deposit())
                    .executes(context -> exchange(
                            context.getSource(), new CashPackets.Request(CashPackets.DEPOSIT_ALL, 0, "", 0)))
                    .then(Commands.literal(words.all())
                            .executes(context -> exchange(
                                    context.getSource(), new CashPackets.Request(CashPackets.DEPOSIT_ALL, 0, "", 0))))
                    .then(Commands.argument(words.amount(), StringArgumentType.greedyString())
                            .executes(context -> exchangeValue(
                                    context.getSource(),
                                    CashPackets.DEPOSIT,
                                    StringArgumentType.getString(context, words.amount())))));

            // /rp levantarpecas and /rp depositarpecas
            root.then(piecesCommand(words.withdrawItems(), CashPackets.WITHDRAW_PIECES, words));
            // Actions passed to CashService: WITHDRAW and DEPOSIT move a parsed value,
            // WITHDRAW_PIECES and DEPOSIT_PIECES a quantity of one denomination. DEPOSIT_ALL with
            // no value backs both bare deposit and its "all" form, so the two behave the same.
            root.then(piecesCommand(words.depositItems(), CashPackets.DEPOSIT_PIECES, words));

            // /rp admin subcommands
            addAdmin(admin, words);
        }

        // Admin is attached after the loop so that the subcommands from both vocabularies hang
        // under one "admin" literal, which is the same word in both languages.
        root.then(admin);
        event.getDispatcher().register(root);
    }

    /**
     * Adds the give, reputation, mission and medal subcommands for one vocabulary to the shared
     * admin node built in register.
     */
    private static void addAdmin(LiteralArgumentBuilder<CommandSourceStack> admin, Words words) {
        // The amount is a greedy string, so the rest of the line, spaces included, reaches
        // Money.positive inside grant.
        admin.then(Commands.literal(words.give())
                .then(Commands.argument(words.player(), EntityArgument.player())
                        .then(Commands.argument(
                                        words.amount(), StringArgumentType.greedyString())
                                .executes(context -> grant(
                                        context.getSource(),
                                        EntityArgument.getPlayer(context, words.player()),
                                        StringArgumentType.getString(context, words.amount()))))));

        // Brigadier rejects values outside 0 to 100 before progress runs. The accepted value
        // replaces the reputation through withReputation rather than adding to it.
        admin.then(Commands.literal(words.reputation())
                .then(Commands.argument(words.player(), EntityArgument.player())
                        .then(Commands.argument(words.amount(), IntegerArgumentType.integer(0, 100))
                                .executes(context -> progress(
                                        context.getSource(),
                                        EntityArgument.getPlayer(context, words.player()),
                                        progress -> progress.withReputation(
                                                IntegerArgumentType.getInteger(context, words.amount())),
                                        ModMessages.tr("message.velredor.progress.reputation"))))));

        // The bare form completes one mission and the quantity form completes 1 to
        // RpProgress.MAX_COUNTER missions. The two forms use separate message keys, one singular
        // and one plural.
        admin.then(Commands.literal(words.mission())
                .then(Commands.argument(words.player(), EntityArgument.player())
                        .executes(context -> progress(
                                context.getSource(),
                                EntityArgument.getPlayer(context, words.player()),
                                progress -> progress.completeMissions(1),
                                ModMessages.tr("message.velredor.progress.mission")))
                        .then(Commands.argument(
                                        words.quantity(),
                                        IntegerArgumentType.integer(1, RpProgress.MAX_COUNTER))
                                .executes(context -> progress(
                                        context.getSource(),
                                        EntityArgument.getPlayer(context, words.player()),
                                        progress -> progress.completeMissions(
                                                IntegerArgumentType.getInteger(context, words.quantity())),
                                        ModMessages.tr("message.velredor.progress.missions"))))));

        // One player argument node is shared by the three medal literals and attached at the end,
        // giving for example /rp admin medal <player> gold.
        var medals = Commands.argument(words.player(), EntityArgument.player());
        for (final var medal : new RpProgress.Medal[] {
            RpProgress.Medal.BRONZE, RpProgress.Medal.SILVER, RpProgress.Medal.GOLD
        }) {
            // The default branch covers BRONZE, so each of the three medals in the loop maps to
            // exactly one English word.
            var literal = words.english()
                    ? switch (medal) {
                        case SILVER -> "silver";
                        case GOLD -> "gold";
                        default -> "bronze";
                    }
                    : medal.id();
            // The lambda captures this iteration's medal, so each literal awards its own medal.
            // The message label always uses medal.id() whatever the language.
            medals.then(Commands.literal(literal)
                    .executes(context -> progress(
                            context.getSource(),
                            EntityArgument.getPlayer(context, words.player()),
                            progress -> progress.award(medal),
                            ModMessages.tr(
                                    "message.velredor.progress.medal",
                                    ModMessages.label("medal", medal.id())))));
        }
        admin.then(Commands.literal(words.medal()).then(medals));
    }

    /**
     * Applies change to the target's progress, stores the updated profile, syncs it and announces
     * it. The profile is written only after change and withProgress both return, so an
     * IllegalArgumentException from either leaves the stored profile untouched and yields 0.
     */
    private static int progress(
            final CommandSourceStack source,
            final ServerPlayer player,
            final UnaryOperator<RpProgress> change,
            final Component message) {
        try {
            var profile = player.getData(ModAttachments.PROFILE);
            player.setData(ModAttachments.PROFILE, profile.withProgress(change.apply(profile.progress())));
            ProfileNetwork.send(player, ProfilePackets.SYNC, "");
            // profile is the copy read before the change; only its name is used. Passing true also
            // informs admins of the change.
            source.sendSuccess(
                    () -> ModMessages.tr("message.velredor.progress.updated", message, profile.name()), true);
            return 1;
        } catch (IllegalArgumentException exception) {
            source.sendFailure(ModMessages.error(exception.getMessage()));
            return 0;
        }
    }

    /**
     * Moves a parsed amount from the sender's profile to the receiver's through Wallet.transfer,
     * which returns both updated profiles. Neither profile is written unless the transfer returns,
     * so a failing parse or transfer changes nothing.
     */
    private static int pay(
            final CommandSourceStack source,
            final ServerPlayer sender,
            final ServerPlayer receiver,
            final String value) {
        // Self-payment is rejected by UUID before the amount is parsed, so /rp pay on oneself
        // fails even with an invalid amount.
        if (sender.getUUID().equals(receiver.getUUID())) {
            source.sendFailure(ModMessages.tr("error.velredor.other_player"));
            return 0;
        }
        try {
            var amount = Money.positive(value);
            var result = Wallet.transfer(
                    sender.getData(ModAttachments.PROFILE),
                    receiver.getData(ModAttachments.PROFILE),
                    amount);
            // Both profiles are stored before either SYNC is sent, so each client receives its
            // post-transfer state.
            sender.setData(ModAttachments.PROFILE, result.sender());
            receiver.setData(ModAttachments.PROFILE, result.receiver());
            ProfileNetwork.send(sender, ProfilePackets.SYNC, "");
            ProfileNetwork.send(receiver, ProfilePackets.SYNC, "");
            var sent = ModMessages.tr(
                    "message.velredor.payment.sent",
                    ModMessages.money(amount),
                    result.receiver().name());
            // NotificationsBridge.send reports whether it delivered the message. When it did not,
            // the sender gets ordinary chat feedback instead, so the confirmation is never
            // dropped.
            if (!NotificationsBridge.send(sender, "money", sent)) {
                source.sendSuccess(() -> sent, false);
            }
            // The receiver is notified through notify, whose result is not checked here.
            NotificationsBridge.notify(
                    receiver,
                    "money",
                    ModMessages.tr(
                            "message.velredor.payment.received",
                            ModMessages.money(amount),
                            result.sender().name()));
            return 1;
        } catch (IllegalArgumentException exception) {
            source.sendFailure(ModMessages.error(exception.getMessage()));
            return 0;
        }
    }

    /**
     * Adds a parsed amount to a target's balance. The target must already have a character, and
     * the check runs before the amount is parsed.
     */
    private static int grant(
            final CommandSourceStack source,
            final ServerPlayer player,
            final String value) {
        var profile = player.getData(ModAttachments.PROFILE);
        if (!profile.created()) {
            source.sendFailure(ModMessages.tr("error.velredor.character_missing"));
            return 0;
        }
        try {
            var amount = Money.positive(value);
            // Math.addExact throws ArithmeticException on long overflow, which the catch below
            // reports before setData runs, so the balance is unchanged. Normally a balance of 100
            // plus a parsed 50 is stored as 150.
            player.setData(ModAttachments.PROFILE, profile.withBalance(Math.addExact(profile.balance(), amount)));
            ProfileNetwork.send(player, ProfilePackets.SYNC, "");
            var receipt = ModMessages.tr(
                    "message.velredor.payment.admin_received", ModMessages.money(amount));
            // notified records whether the target already received the receipt through the bridge.
            // It decides both the audit path and the fallback notification below.
            var notified = NotificationsBridge.send(player, "money", receipt);
            var auditSource = source;
            // When an admin grants money to themself and the bridge already delivered the receipt,
            // the audit message goes through a source that refuses success and failure feedback
            // but still informs admins. The broadcast happens while the admin's own chat gets no
            // duplicate.
            if (source.getEntity() == player && notified) {
                // The bridge already sent the receipt. Propagate the command as an admin
                // notification instead of sending a second money feedback packet.
                auditSource = source.withSource(new CommandSource() {
                    @Override
                    public void sendSystemMessage(final Component message) {}

                    @Override
                    public boolean acceptsSuccess() {
                        return false;
                    }

                    @Override
                    public boolean acceptsFailure() {
                        return false;
                    }

                    @Override
                    public boolean shouldInformAdmins() {
                        return true;
                    }
                });
            }
            // Passing true routes the granted message to admins. With the original source, the
            // caller also sees it directly.
            auditSource.sendSuccess(
                    () -> ModMessages.tr(
                            "message.velredor.payment.granted",
                            ModMessages.money(amount),
                            profile.name()),
                    true);
            // The fallback notification goes only to a different target whose bridge delivery
            // failed. A self-grant without delivery already shows the success message through the
            // unchanged source.
            if (source.getEntity() != player && !notified) {
                NotificationsBridge.notify(player, "money", receipt);
            }
            return 1;
        } catch (ArithmeticException | IllegalArgumentException exception) {
            // Both overflow from addExact and parse errors from Money.positive end here with a
            // failure message and result 0.
            source.sendFailure(ModMessages.error(exception.getMessage()));
            return 0;
        }
    }

    /**
     * Opens the cash interface with CASH, or sends CREATE to players without a character.
     */
    private static int openCash(final CommandSourceStack source)
            throws CommandSyntaxException {
        // Fails with CommandSyntaxException for sources that are not players, as the other player
        // commands do.
        var player = source.getPlayerOrException();
        var profile = player.getData(ModAttachments.PROFILE);
        ProfileNetwork.send(player, profile.created() ? ProfilePackets.CASH : ProfilePackets.CREATE, "");
        return 1;
    }

    /**
     * Builds "<name> <denomination> <quantity>" for the two piece actions. The request carries
     * value 0, the typed denomination text and a quantity from 1 to 1,000,000; CashService decides
     * what an unknown denomination does.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> piecesCommand(
            final String name, final int action, final Words words) {
        return Commands.literal(name).then(Commands.argument(words.item(), StringArgumentType.word())
                .suggests((context, builder) -> {
                    for (final var denomination : CurrencyDenomination.values()) {
                        if (denomination.alias().startsWith(builder.getRemaining())) {
                            builder.suggest(denomination.alias());
                        }
                    }
                    return builder.buildFuture();
                })
                .then(Commands.argument(words.quantity(), IntegerArgumentType.integer(1, 1_000_000))
                        .executes(context -> exchange(
                                context.getSource(),
                                new CashPackets.Request(
                                        action,
                                        0,
                                        StringArgumentType.getString(context, words.item()),
                                        IntegerArgumentType.getInteger(context, words.quantity()))))));
    }

    /**
     * Parses the value before building the request, whose fields run action, value, denomination,
     * quantity. exchange catches its own IllegalArgumentException, so in practice only parse
     * errors from Money.positive reach this catch.
     */
    private static int exchangeValue(
            final CommandSourceStack source, final int action, final String value)
            throws CommandSyntaxException {
        try {
            return exchange(source, new CashPackets.Request(action, Money.positive(value), "", 0));
        } catch (IllegalArgumentException exception) {
            source.sendFailure(ModMessages.error(exception.getMessage()));
            return 0;
        }
    }

    /**
     * CashService.perform carries out the request and returns the message to show. If the bridge
     * cannot deliver it as "info", it falls back to plain command feedback.
     */
    private static int exchange(final CommandSourceStack source, final CashPackets.Request request)
            throws CommandSyntaxException {
        try {
            var player = source.getPlayerOrException();
            var message = CashService.perform(player, request);
            if (!NotificationsBridge.send(player, "info", message)) {
                source.sendSuccess(() -> message, false);
            }
            return 1;
        } catch (IllegalArgumentException exception) {
            source.sendFailure(ModMessages.error(exception.getMessage()));
            return 0;
        }
    }
}
