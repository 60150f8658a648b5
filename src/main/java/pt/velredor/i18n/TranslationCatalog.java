/*
 * Holds two immutable lookup tables that ModMessages reads. ERRORS maps exact Portuguese error
 * sentences, as carried in exception messages, to translation keys. LABELS maps "category/value"
 * strings to label keys. Map.ofEntries rejects null and duplicate keys, so a repeated sentence or
 * label makes class initialisation fail. Lookups match whole strings exactly, so a sentence that
 * differs by one accent or full stop misses its entry, and ModMessages.error falls back to the
 * generic action_failed key.
 */
package pt.velredor.i18n;

import java.util.Map;

/** Static catalogs used by dynamic gameplay messages. */
public final class TranslationCatalog {
	/**
	 * Only the static tables are used, so the class cannot be instantiated.
	 */
	private TranslationCatalog() {
	}

	/**
	 * Keys must equal the thrown message text character for character, including the final full
	 * stop. Several sentences may share one key: "Não tens dinheiro físico suficiente." and its
	 * "...no inventário." variant both resolve to physical_funds. Repeated values are allowed, but
	 * adding a sentence that is already present throws when the class loads. An unmatched
	 * non-empty message becomes action_failed, so an entry missing here still shows a generic
	 * failure rather than nothing.
	 */
	public static final Map<String, String> ERRORS = Map.ofEntries(
			Map.entry("Não tens dinheiro físico suficiente.", "error.velredor.physical_funds"),
			Map.entry("A tua personagem já está criada.", "error.velredor.already_created"),
			Map.entry("O nome precisa de pelo menos 2 caracteres.", "error.velredor.name_short"),
			Map.entry("O nome público da personagem é inválido.", "error.velredor.rp_name_invalid"),

			Map.entry("O nome precisa de pelo menos 2 letras.", "error.velredor.name_letters"),
			Map.entry("A idade deve estar entre 1 e 999.", "error.velredor.age_range"),
			Map.entry("Escolhe uma idade entre 1 e 999.", "error.velredor.age_choice"),
			Map.entry("Escolhe uma raça válida.", "error.velredor.race"),
			Map.entry("Escolhe primeiro a tua origem e classe no Origins.", "error.velredor.origins_required"),
			Map.entry("Cria primeiro a tua personagem.", "error.velredor.create_first"),
			Map.entry("Cria primeiro a tua personagem com /rp ficha.", "error.velredor.create_command"),
			Map.entry("Cria a tua personagem com /rp ficha.", "error.velredor.create_hint"),
			Map.entry("Preenche a assinatura.", "error.velredor.signature_fill"),
			Map.entry("Há campos em falta.", "error.velredor.fields_missing"),
			Map.entry("Um dos textos ultrapassa o limite permitido.", "error.velredor.text_limit"),
			Map.entry("O texto contém caracteres não permitidos.", "error.velredor.text_characters"),
			Map.entry("A assinatura está em falta.", "error.velredor.signature_missing"),
			Map.entry("Desenha a tua assinatura no pergaminho.", "error.velredor.signature_draw"),
			Map.entry("O desenho da assinatura não é válido.", "error.velredor.signature_invalid"),
			Map.entry("Esse valor ultrapassa o limite de saldo.", "error.velredor.money_limit"),
			Map.entry("Escreve um valor em euros, por exemplo 12,50 (até duas casas decimais).",
					"error.velredor.money_format"),
			Map.entry("O valor deve ser pelo menos 0,01 €.", "error.velredor.money_minimum"),
			Map.entry("O valor não pode ser negativo.", "error.velredor.money_negative"),
			Map.entry("Configuração económica inválida.", "error.velredor.economy_invalid"),
			Map.entry("É necessária pelo menos uma origem ativa.", "error.velredor.origin_required"),
			Map.entry("Falha no sorteio da origem.", "error.velredor.origin_roll"),
			Map.entry("Estatísticas negativas.", "error.velredor.statistics_negative"),
			Map.entry("Versão de dinheiro desconhecida.", "error.velredor.money_version"),
			Map.entry("Pilha inválida.", "error.velredor.stack_invalid"),
			Map.entry("Escolhe entre 1 e 1.000.000 de peças.", "error.velredor.item_quantity"),
			Map.entry("Escreve uma quantidade inteira de peças.", "error.velredor.quantity_integer"),
			Map.entry("Não tens saldo digital suficiente.", "error.velredor.digital_funds"),
			Map.entry("Não tens dinheiro físico suficiente no inventário.", "error.velredor.physical_funds"),
			Map.entry("Não tens essa quantidade de moedas ou notas.", "error.velredor.items_missing"),
			Map.entry("Mão inválida.", "error.velredor.hand_invalid"),
			Map.entry("Essa pilha já não tem a quantidade pedida.", "error.velredor.stack_changed"),
			Map.entry("Esse depósito ultrapassa o limite de saldo.", "error.velredor.deposit_limit"),
			Map.entry("Não há espaço no inventário para o dinheiro ou troco. Liberta algumas posições.",
					"error.velredor.inventory_space"),
			Map.entry("Escolhe uma ocupação válida.", "error.velredor.occupation"),
			Map.entry("A reputação deve estar entre 0 e 100.", "error.velredor.reputation_range"),
			Map.entry("O número de conquistas ultrapassa o limite permitido.",
					"error.velredor.achievement_limit"),
			Map.entry("A melhor medalha não corresponde ao registo.", "error.velredor.medal_record"),
			Map.entry("O número de missões ultrapassa o limite permitido.", "error.velredor.mission_limit"),
			Map.entry("Escolhe bronze, prata ou ouro.", "error.velredor.medal_choice"),
			Map.entry("O número de medalhas ultrapassa o limite permitido.", "error.velredor.medal_limit"),
			Map.entry("Medalha desconhecida.", "error.velredor.medal_unknown"),
			Map.entry("O saldo ultrapassa o limite permitido.", "error.velredor.balance_limit"),
			Map.entry("As duas personagens precisam de estar criadas.", "error.velredor.both_characters"),
			Map.entry("O valor deve ser positivo.", "error.velredor.money_positive"),
			Map.entry("O destinatário atingiu o limite de saldo.", "error.velredor.recipient_limit"),
			Map.entry("Escolhe uma moeda ou nota válida (ex.: 50c, 2e, 20e).", "error.velredor.currency_choice"),
			Map.entry("Operação de câmbio inválida.", "error.velredor.exchange_invalid"),
			Map.entry("Escolhe outro jogador.", "error.velredor.other_player"),
			Map.entry("A personagem desse jogador ainda não foi criada.", "error.velredor.character_missing")
	);

	/**
	 * Keys are built by ModMessages.label as category + "/" + canonical value. For example,
	 * label("race", "Elfo") looks up "race/Elfo" and yields label.velredor.race.elf. Case and
	 * accents count, so "medal/ouro" (lowercase) and "rank/Ouro" are separate entries, and
	 * "race/Anao" without the tilde would miss. Any missing pair falls back to the raw canonical
	 * text as a literal component. The categories present are race, occupation, origin, rank and
	 * medal.
	 */
	public static final Map<String, String> LABELS = Map.ofEntries(
			Map.entry("race/Humano", "label.velredor.race.human"),
			Map.entry("race/Elfo", "label.velredor.race.elf"),
			Map.entry("race/Anão", "label.velredor.race.dwarf"),
			Map.entry("race/Orc", "label.velredor.race.orc"),

			Map.entry("occupation/Aventureiro", "label.velredor.occupation.adventurer"),
			Map.entry("occupation/Estudioso", "label.velredor.occupation.scholar"),
			Map.entry("occupation/Guerreiro", "label.velredor.occupation.warrior"),
			Map.entry("occupation/Mago", "label.velredor.occupation.mage"),
			Map.entry("occupation/Guardião", "label.velredor.occupation.guardian"),
			Map.entry("occupation/Caçador", "label.velredor.occupation.hunter"),
			Map.entry("occupation/Ferreiro", "label.velredor.occupation.blacksmith"),
			Map.entry("occupation/Mercador", "label.velredor.occupation.merchant"),
			Map.entry("occupation/Curandeiro", "label.velredor.occupation.healer"),
			Map.entry("occupation/Bardo", "label.velredor.occupation.bard"),

			Map.entry("origin/Desamparada", "label.velredor.origin.destitute"),
			Map.entry("origin/Humilde", "label.velredor.origin.humble"),
			Map.entry("origin/Comum", "label.velredor.origin.common"),
			Map.entry("origin/Confortável", "label.velredor.origin.comfortable"),
			Map.entry("origin/Abastada", "label.velredor.origin.wealthy"),
			Map.entry("origin/Nobre", "label.velredor.origin.noble"),
			Map.entry("origin/Herdeira", "label.velredor.origin.heir"),

			Map.entry("rank/Carvão", "label.velredor.rank.coal"),
			Map.entry("rank/Cobre", "label.velredor.rank.copper"),
			Map.entry("rank/Ferro", "label.velredor.rank.iron"),
			Map.entry("rank/Ouro", "label.velredor.rank.gold"),
			Map.entry("rank/Diamante", "label.velredor.rank.diamond"),
			Map.entry("rank/Netherite", "label.velredor.rank.netherite"),

			Map.entry("medal/nenhuma", "label.velredor.medal.none"),
			Map.entry("medal/bronze", "label.velredor.medal.bronze"),
			Map.entry("medal/prata", "label.velredor.medal.silver"),
			Map.entry("medal/ouro", "label.velredor.medal.gold")
	);
}
