// Part of the game server stand-in (see GameServer): the picture libraries of the single-player
// screens, which name other hosts and reach this server through the JVM's http.proxyHost and
// http.proxyPort: the online picture library of New/NewPlayActivity (its pictures under
// library/post/), the picture of AlphabatePuzzle and the alphabet cards of LearnAlphabate (their
// pictures under learnalphabate/post/).
package gameserver;

import java.util.ArrayList;
import java.util.List;

class PictureLibraries {
    static void register(GameServer s) {
        // Seed: the library's colour pictures, shared out over the three categories.
        String[][] seed = {{"Nature", "green"}, {"Nature", "teal"}, {"Animal", "brown"}, {"Animal", "olive"},
                {"Baby", "pink"}, {"Baby", "yellow"}};
        for (String[] row : seed) {
            s.pictures.add(new String[]{row[0], row[1] + ".jpg"});
            s.files.put("library/post/" + row[1] + ".jpg", s.files.get("libraryimages/" + row[1] + ".jpg"));
        }
        // The pictures of the category named by "search", or whose file name holds it: [{id, library}].
        s.endpoints.put("library/fetch", p -> {
            String search = p.getOrDefault("search", "").toLowerCase();
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < s.pictures.size(); i++) {
                String[] row = s.pictures.get(i);
                if (row[0].equalsIgnoreCase(search) || row[1].toLowerCase().contains(search)) {
                    rows.add("{\"id\":" + (i + 1) + ",\"library\":" + GameServer.q(row[1]) + "}");
                }
            }
            return "[" + String.join(",", rows) + "]";
        });

        // The alphabet puzzle's picture, and the alphabet cards: {category, picture, letter}.
        s.files.put("library/alphabate/abcd.jpg", s.files.get("libraryimages/blue.jpg"));
        String[][] cards = {{"Nature", "apple", "A", "red"}, {"Nature", "bush", "B", "green"},
                {"Nature", "cloud", "C", "grey"}, {"Animal", "ant", "A", "black"}, {"Animal", "bee", "B", "yellow"},
                {"Animal", "cat", "C", "orange"}, {"Baby", "abc", "A", "pink"}, {"Baby", "ball", "B", "cyan"},
                {"Baby", "cot", "C", "lime"}};
        for (String[] card : cards) {
            s.letters.add(new String[]{card[0], card[1] + ".jpg", card[2]});
            s.files.put("learnalphabate/post/" + card[1] + ".jpg", s.files.get("libraryimages/" + card[3] + ".jpg"));
        }
        // The cards of the category or letter named by "search", or whose picture's name holds it:
        // [{id, image, letter}].
        s.endpoints.put("learnalphabate/post/fetch", p -> {
            String search = p.getOrDefault("search", "").toLowerCase();
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < s.letters.size(); i++) {
                String[] row = s.letters.get(i);
                if (row[0].equalsIgnoreCase(search) || row[2].equalsIgnoreCase(search) || row[1].toLowerCase().contains(search)) {
                    rows.add("{\"id\":" + (i + 1) + ",\"image\":" + GameServer.q(row[1]) + ",\"letter\":" + GameServer.q(row[2]) + "}");
                }
            }
            return "[" + String.join(",", rows) + "]";
        });
    }
}
