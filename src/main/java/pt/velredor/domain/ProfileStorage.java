/*
 * Defines DataFixerUpper codecs that save CharacterProfile through a StoredProfile record carrying
 * a moneyVersion number. When decoding, missing keys take defaults, and flatXmap then builds the
 * profile. With version 0, which is also the value used when the key is absent, both balances are
 * read as whole euros and multiplied by 100. Encoding always writes version 1 with cents, so
 * loading and saving older data converts it. Exceptions thrown while building the profile become
 * DataResult errors instead of escaping.
 */
package pt.velredor.domain;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** Versioned profile serialization; money version 0 stored whole euros, version 1 stores cents. */
public final class ProfileStorage {
    private ProfileStorage() {}

    /**
     * Medals are saved as their lowercase id. An unknown id becomes a DataResult error rather than
     * an exception.
     */
    private static final Codec<RpProgress.Medal> MEDAL_CODEC =
            Codec.STRING.comapFlatMap(id -> {
                try {
                    return DataResult.success(RpProgress.Medal.fromId(id));
                } catch (IllegalArgumentException exception) {
                    return DataResult.error(exception::getMessage);
                }
            }, RpProgress.Medal::id);

    /**
     * Missing keys fall back to the values of RpProgress.EMPTY, and intRange rejects numbers
     * outside the limits. The RpProgress constructor still checks the occupation and that medals
     * agrees with bestMedal.
     */
    public static final Codec<RpProgress> PROGRESS_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.optionalFieldOf("occupation", "Aventureiro").forGetter(RpProgress::occupation),
            Codec.intRange(0, 100).optionalFieldOf("reputation", 0).forGetter(RpProgress::reputation),
            Codec.intRange(0, RpProgress.MAX_COUNTER).optionalFieldOf("missions", 0).forGetter(RpProgress::missions),
            Codec.intRange(0, RpProgress.MAX_COUNTER).optionalFieldOf("medals", 0).forGetter(RpProgress::medals),
            MEDAL_CODEC.optionalFieldOf("bestMedal", RpProgress.Medal.NONE).forGetter(RpProgress::bestMedal))
            .apply(i, RpProgress::new));

    private record StoredProfile(boolean created, String name, int age, String race,
                                 String description, String signature, String origin,
                                 long initialBalance, long balance, String signatureDrawing,
                                 RpProgress progress, int moneyVersion) {
        /**
         * Any version other than 0 or 1 is refused rather than read in an uncertain unit. For
         * example, version 0 with balance 12 becomes 1200 cents, and fromEuros throws when the
         * value overflows.
         */
        CharacterProfile profile() {
            if (moneyVersion != 0 && moneyVersion != 1) {
                throw new IllegalArgumentException("Versão de dinheiro desconhecida.");
            }
            return new CharacterProfile(created, name, age, race, description, signature,
                    origin, moneyVersion == 0 ? Money.fromEuros(initialBalance) : initialBalance,
                    moneyVersion == 0 ? Money.fromEuros(balance) : balance, signatureDrawing,
                    progress);
        }

        /**
         * Always writes version 1, because CharacterProfile holds its balances in cents.
         */
        static StoredProfile current(CharacterProfile p) {
            return new StoredProfile(p.created(), p.name(), p.age(), p.race(), p.description(),
                    p.signature(), p.origin(), p.initialBalance(), p.balance(), p.signatureDrawing(),
                    p.progress(), 1);
        }
    }

    /**
     * apply passes the fields to StoredProfile::new by position, so the order of this group must
     * match the record's components.
     */
    private static final Codec<StoredProfile> STORED_CODEC =
            RecordCodecBuilder.create(i -> i.group(
                    Codec.BOOL.optionalFieldOf("created", false).forGetter(StoredProfile::created),
                    Codec.STRING.optionalFieldOf("name", "").forGetter(StoredProfile::name),
                    Codec.INT.optionalFieldOf("age", 0).forGetter(StoredProfile::age),
                    Codec.STRING.optionalFieldOf("race", "").forGetter(StoredProfile::race),
                    Codec.STRING.optionalFieldOf("description", "").forGetter(StoredProfile::description),
                    Codec.STRING.optionalFieldOf("signature", "").forGetter(StoredProfile::signature),
                    Codec.STRING.optionalFieldOf("origin", "").forGetter(StoredProfile::origin),
                    Codec.LONG.optionalFieldOf("initialBalance", 0L).forGetter(StoredProfile::initialBalance),
                    Codec.LONG.optionalFieldOf("balance", 0L).forGetter(StoredProfile::balance),
                    Codec.STRING.optionalFieldOf("signatureDrawing", "")
                            .forGetter(StoredProfile::signatureDrawing),
                    PROGRESS_CODEC.optionalFieldOf("progress", RpProgress.EMPTY)
                            .forGetter(StoredProfile::progress),
                    Codec.INT.optionalFieldOf("moneyVersion", 0).forGetter(StoredProfile::moneyVersion))
                    .apply(i, StoredProfile::new));

    /**
     * An IllegalArgumentException thrown while converting, such as an unknown version or a balance
     * that overflows, becomes a decode error. Encoding cannot fail.
     */
    public static final Codec<CharacterProfile> CODEC = STORED_CODEC.flatXmap(stored -> {
        try {
            return DataResult.success(stored.profile());
        } catch (IllegalArgumentException exception) {
            return DataResult.error(exception::getMessage);
        }
    }, profile -> DataResult.success(StoredProfile.current(profile)));
}
