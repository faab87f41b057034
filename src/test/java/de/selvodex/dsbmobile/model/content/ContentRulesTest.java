/*
 * Builds a small content tree from JSON text and checks that ContentItem.sort orders every level
 * while keeping folders ahead of other types, and that flatten lists only the items that have
 * children, in pre-order.
 */
package de.selvodex.dsbmobile.model.content;

import de.selvodex.dsbmobile.AppTestBase;
import de.selvodex.dsbmobile.model.enums.SortType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** ContentItem's sorting and flatten. */
public class ContentRulesTest extends AppTestBase {

    /**
     * Writes one item as JSON text. Its Date uses the form dd.MM.yyyy HH:mm, and the child strings
     * are joined into Childs.
     */
    private static String item(String id, String title, int type, String date, String... childs) {
        return "{\"Id\":\"" + id + "\",\"Title\":\"" + title + "\",\"ConType\":" + type + ",\"Date\":\"" + date
                + "\",\"Tags\":\"\",\"Preview\":\"\",\"Prio\":0,\"Childs\":[" + String.join(",", childs) + "]}";
    }

    /**
     * The root holds a type 4 item b dated day 2, a type 1 folder with two type 2 children dated
     * day 3 and day 5, and a type 4 item a dated day 4.
     */
    private static ContentItem tree() throws Exception {
        return new ContentItem(new JSONObject(item("root", "Wurzel", 1, "01.12.2026 08:00",
                item("b", "beta", 4, "02.12.2026 08:00"),
                item("f", "Ordner", 1, "01.12.2026 08:00",
                        item("y", "Ypsilon", 2, "03.12.2026 08:00"),
                        item("x", "xylophon", 2, "05.12.2026 08:00")),
                item("a", "Alpha", 4, "04.12.2026 08:00"))));
    }

    private static List<String> titles(ContentItem item) {
        List<String> titles = new ArrayList<>();
        for (ContentItem child : item.getChildren()) titles.add(child.getTitle());
        return titles;
    }

    @Test
    public void sortKeepsTypesGroupedAndOrdersEveryLevel() throws Exception {
        ContentItem root = tree();
        // In every sort the type 1 folder stays ahead of the type 4 items. Titles compare
        // regardless of case, so Alpha precedes beta, and the sort also reaches the folder's
        // children, where xylophon precedes Ypsilon.
        root.sort(SortType.Title_Ascending);
        assertEquals(List.of("Ordner", "Alpha", "beta"), titles(root));
        assertEquals(List.of("xylophon", "Ypsilon"), titles(root.getChildren().get(0)));
        root.sort(SortType.Title_Descending);
        assertEquals(List.of("Ordner", "beta", "Alpha"), titles(root));
        // Date_Ascending puts b (day 2) before a (day 4), and inside the folder the day 3 child
        // comes before the day 5 child.
        root.sort(SortType.Date_Ascending);
        assertEquals(List.of("Ordner", "beta", "Alpha"), titles(root));
        assertEquals(List.of("Ypsilon", "xylophon"), titles(root.getChildren().get(0)));
        root.sort(SortType.Date_Descending);
        assertEquals(List.of("Ordner", "Alpha", "beta"), titles(root));
        assertEquals(List.of("xylophon", "Ypsilon"), titles(root.getChildren().get(0)));
    }

    @Test
    public void flattenListsTheItemsWithChildrenInPreOrder() throws Exception {
        ContentItem root = tree();
        List<String> ids = new ArrayList<>();
        for (Object o : root.flatten()) ids.add(((ContentItem) o).getId());
        // Only the root and the folder have children, so only they are listed, parent first. A
        // leaf gives an empty list, and each child keeps a reference to its parent.
        assertEquals(List.of("root", "f"), ids);
        assertEquals(0, root.getChildren().get(1).getChildren().get(0).flatten().size());
        assertEquals(root, root.getChildren().get(1).getParent());
    }
}
