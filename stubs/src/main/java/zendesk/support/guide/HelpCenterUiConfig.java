// Stand-in for Zendesk's help-center UI configuration (not served): the options the app sets and its
// builder, merged from a list of configurations.
package zendesk.support.guide;

import helpdesk.common.ConfigEntry;

import java.util.ArrayList;
import java.util.List;

public class HelpCenterUiConfig implements ConfigEntry {
    public final boolean contactUsButtonVisibility;
    public final List<Long> categoryIds;
    public final List<Long> sectionIds;
    public final boolean collapseCategories;
    public final List<String> labelNames;
    public final boolean showConversationsMenuButton;
    public final List<ConfigEntry> uiConfigs;

    HelpCenterUiConfig(Builder b) {
        contactUsButtonVisibility = b.contactUsButtonVisibility;
        categoryIds = b.categoryIds;
        sectionIds = b.sectionIds;
        collapseCategories = b.collapseCategories;
        labelNames = b.labelNames;
        showConversationsMenuButton = b.showConversationsMenuButton;
        uiConfigs = b.uiConfigs;
    }

    public static class Builder {
        boolean contactUsButtonVisibility = true;
        List<Long> categoryIds = new ArrayList<>();
        List<Long> sectionIds = new ArrayList<>();
        boolean collapseCategories = true;
        List<String> labelNames = new ArrayList<>();
        boolean showConversationsMenuButton = true;
        List<ConfigEntry> uiConfigs = new ArrayList<>();

        public Builder withUiConfigs(List<ConfigEntry> configs) { uiConfigs = new ArrayList<>(configs); return this; }
        public Builder withContactUsButtonVisible(boolean visible) { contactUsButtonVisibility = visible; return this; }
        public Builder withArticlesForCategoryIds(List<Long> ids) { categoryIds = ids; return this; }
        public Builder withArticlesForSectionIds(List<Long> ids) { sectionIds = ids; return this; }
        public Builder withCategoriesCollapsed(boolean collapsed) { collapseCategories = collapsed; return this; }
        public Builder withLabelNames(List<String> names) { labelNames = names; return this; }
        public Builder withShowConversationsMenuButton(boolean show) { showConversationsMenuButton = show; return this; }

        public HelpCenterUiConfig config() {
            return new HelpCenterUiConfig(this);
        }
    }
}
