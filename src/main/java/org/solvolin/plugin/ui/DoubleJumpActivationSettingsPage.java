/*
 * Builds and saves a per-player settings page with six on/off activation bindings. build() loads
 * the page layout and sets its subtitle, then copies six global-active flags into fields. For each
 * row it shows either the checkbox or its disabled label, fills the checkboxes from the player's
 * DoubleJumpComponent, and binds the save button to send all six checkbox values.
 * handleDataEvent() receives that payload decoded through PageEventData.CODEC and writes only the
 * rows that were visible back to the component. It then invalidates the component's bindings and
 * closes the page. The row flags start false, so a save handled before build() runs writes
 * nothing.
 */
package org.solvolin.plugin.ui;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.protocol.packets.interface_.CustomPageLifetime;
import com.hypixel.hytale.protocol.packets.interface_.CustomUIEventBindingType;
import com.hypixel.hytale.server.core.entity.entities.player.pages.InteractiveCustomUIPage;
import com.hypixel.hytale.server.core.ui.builder.EventData;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nonnull;

import org.solvolin.plugin.DoubleJump;
import org.solvolin.plugin.DoubleJumpComponent;
import org.solvolin.plugin.DoubleJumpLogger;
import org.solvolin.plugin.GlobalAbilityUnlocker;

/**
 * Settings page for per-player mid-air activation bindings (SprintKey, Ability2, Ability3, Ability4, Secondary, Interact).
 * Each binding has a checkbox; rows whose input is not globally active are hidden and show a disabled label instead.
 */
public class DoubleJumpActivationSettingsPage extends InteractiveCustomUIPage<DoubleJumpActivationSettingsPage.PageEventData> {

    /**
     * Shared plugin logger, used here only for the missing-component warning on save.
     */
    private static final HytaleLogger LOGGER = DoubleJumpLogger.get();

    // Snapshotted at build() so a global toggle flipped while the page is open can't surprise the save handler.
    private boolean rowVisibleSprintKey;
    private boolean rowVisibleAbility2;
    private boolean rowVisibleAbility3;
    private boolean rowVisibleAbility4;
    private boolean rowVisibleSecondary;
    private boolean rowVisibleInteract;

    /**
     * The lifetime lets the player dismiss or close the page, and the codec passed to super is
     * what decodes the save payload into PageEventData.
     */
    public DoubleJumpActivationSettingsPage(@Nonnull PlayerRef playerRef) {
        super(playerRef, CustomPageLifetime.CanDismissOrCloseThroughInteraction, PageEventData.CODEC);
    }

    @Override
    public void build(@Nonnull Ref<EntityStore> ref, @Nonnull UICommandBuilder commands,
                      @Nonnull UIEventBuilder events, @Nonnull Store<EntityStore> store) {
        // Loads the layout first so every selector set below has an element to target.
        commands.append("Pages/DoubleJumpActivation.ui");
        commands.set("#InfoLabel.TextSpans", Lang.of("activation.subtitle").param("version", DoubleJump.getVersion()));

        // May be null; each value below then falls back to true instead of being dereferenced.
        DoubleJumpComponent doubleJump =
                store.getComponent(ref, DoubleJump.getDoubleJumpComponentType());

        // Per-row global-active snapshot → row visibility
        rowVisibleSprintKey = GlobalAbilityUnlocker.isSprintKeyActive();
        rowVisibleAbility2 = GlobalAbilityUnlocker.isAbility2Active();
        rowVisibleAbility3 = GlobalAbilityUnlocker.isAbility3Active();
        rowVisibleAbility4 = GlobalAbilityUnlocker.isAbility4Active();
        rowVisibleSecondary = GlobalAbilityUnlocker.isSecondaryActive();
        rowVisibleInteract = GlobalAbilityUnlocker.isInteractActive();

        // Each pair of set calls shows exactly one of the checkbox or its disabled label, because
        // the second value is always the negation of the first.
        commands.set("#UseSprintKeyCheckBox.Visible", rowVisibleSprintKey);
        commands.set("#SprintKeyDisabledLabel.Visible", !rowVisibleSprintKey);

        commands.set("#UseAbility2CheckBox.Visible", rowVisibleAbility2);
        commands.set("#Ability2DisabledLabel.Visible", !rowVisibleAbility2);

        commands.set("#UseAbility3CheckBox.Visible", rowVisibleAbility3);
        commands.set("#Ability3DisabledLabel.Visible", !rowVisibleAbility3);

        commands.set("#UseAbility4CheckBox.Visible", rowVisibleAbility4);
        commands.set("#Ability4DisabledLabel.Visible", !rowVisibleAbility4);

        commands.set("#UseSecondaryCheckBox.Visible", rowVisibleSecondary);
        commands.set("#SecondaryDisabledLabel.Visible", !rowVisibleSecondary);

        commands.set("#UseInteractCheckBox.Visible", rowVisibleInteract);
        commands.set("#InteractDisabledLabel.Visible", !rowVisibleInteract);

        // Without a component every checkbox defaults to checked
        boolean enableSprintKey = doubleJump == null || doubleJump.userEnableSprintKey;
        boolean enableAbility2 = doubleJump == null || doubleJump.userEnableAbility2;
        boolean enableAbility3 = doubleJump == null || doubleJump.userEnableAbility3;
        boolean enableAbility4 = doubleJump == null || doubleJump.userEnableAbility4;
        boolean enableSecondary = doubleJump == null || doubleJump.userEnableSecondary;
        boolean enableInteract = doubleJump == null || doubleJump.userEnableInteract;

        // Values are set for hidden checkboxes too, so each still holds the stored setting and the
        // payload never carries a stale default.
        commands.set("#UseSprintKeyCheckBox.Value", enableSprintKey);
        commands.set("#UseAbility2CheckBox.Value", enableAbility2);
        commands.set("#UseAbility3CheckBox.Value", enableAbility3);
        commands.set("#UseAbility4CheckBox.Value", enableAbility4);
        commands.set("#UseSecondaryCheckBox.Value", enableSecondary);
        commands.set("#UseInteractCheckBox.Value", enableInteract);

        // The "@" keys must match the KeyedCodec keys in PageEventData.CODEC exactly, or the saved
        // field will not be filled. Each value is read from the named checkbox when the save
        // button is activated.
        events.addEventBinding(
                CustomUIEventBindingType.Activating,
                "#SaveButton",
                new EventData()
                        .append("@userEnableSprintKey", "#UseSprintKeyCheckBox.Value")
                        .append("@userEnableAbility2", "#UseAbility2CheckBox.Value")
                        .append("@userEnableAbility3", "#UseAbility3CheckBox.Value")
                        .append("@userEnableAbility4", "#UseAbility4CheckBox.Value")
                        .append("@userEnableSecondary", "#UseSecondaryCheckBox.Value")
                        .append("@userEnableInteract", "#UseInteractCheckBox.Value")
        );
    }

    /**
     * Runs when the save button fires and receives the six booleans decoded by
     * PageEventData.CODEC.
     */
    @Override
    public void handleDataEvent(@Nonnull Ref<EntityStore> ref, @Nonnull Store<EntityStore> store,
                                @Nonnull PageEventData data) {
        // Fetched again at save time rather than cached from build(), so writes go to whatever
        // component the entity holds now.
        DoubleJumpComponent doubleJump =
                store.getComponent(ref, DoubleJump.getDoubleJumpComponentType());
        // With no component there is nothing to write to, so the page closes without storing the
        // submitted values.
        if (doubleJump == null) {
            LOGGER.atWarning().log("no DoubleJumpComponent on save, ignoring");
            this.close();
            return;
        }
        // Only persist fields whose global was active when the page was built — hidden rows preserve prior state
        if (rowVisibleSprintKey) doubleJump.userEnableSprintKey = data.userEnableSprintKey;
        if (rowVisibleAbility2) doubleJump.userEnableAbility2 = data.userEnableAbility2;
        if (rowVisibleAbility3) doubleJump.userEnableAbility3 = data.userEnableAbility3;
        if (rowVisibleAbility4) doubleJump.userEnableAbility4 = data.userEnableAbility4;
        if (rowVisibleSecondary) doubleJump.userEnableSecondary = data.userEnableSecondary;
        if (rowVisibleInteract) doubleJump.userEnableInteract = data.userEnableInteract;

        // Called only on the path where fields may have changed, after all six conditional writes,
        // and before the page closes.
        doubleJump.invalidateBindings();
        this.close();
    }

    /**
     * Save payload with one boolean per binding. The codec fills each field from the key of the
     * same name.
     */
    public static class PageEventData {
        /**
         * All six entries use Codec.BOOLEAN. The setter lambdas write the decoded values and the
         * getters read them back for encoding.
         */
        public static final BuilderCodec<PageEventData> CODEC = BuilderCodec
                .<PageEventData>builder(PageEventData.class, PageEventData::new)
                .append(new KeyedCodec<>("@userEnableSprintKey", Codec.BOOLEAN),
                        (d, v) -> d.userEnableSprintKey = v, d -> d.userEnableSprintKey).add()
                .append(new KeyedCodec<>("@userEnableAbility2", Codec.BOOLEAN),
                        (d, v) -> d.userEnableAbility2 = v, d -> d.userEnableAbility2).add()
                .append(new KeyedCodec<>("@userEnableAbility3", Codec.BOOLEAN),
                        (d, v) -> d.userEnableAbility3 = v, d -> d.userEnableAbility3).add()
                .append(new KeyedCodec<>("@userEnableAbility4", Codec.BOOLEAN),
                        (d, v) -> d.userEnableAbility4 = v, d -> d.userEnableAbility4).add()
                .append(new KeyedCodec<>("@userEnableSecondary", Codec.BOOLEAN),
                        (d, v) -> d.userEnableSecondary = v, d -> d.userEnableSecondary).add()
                .append(new KeyedCodec<>("@userEnableInteract", Codec.BOOLEAN),
                        (d, v) -> d.userEnableInteract = v, d -> d.userEnableInteract).add()
                .build();

        /**
         * Public so the codec lambdas and handleDataEvent can access the fields directly.
         */
        public boolean userEnableSprintKey;
        public boolean userEnableAbility2;
        public boolean userEnableAbility3;
        public boolean userEnableAbility4;
        public boolean userEnableSecondary;
        public boolean userEnableInteract;
    }
}
