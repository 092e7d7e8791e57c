package br.com.bellalio.minhaoiempresas.model.entities;

/**
 * One row of the navigation drawer: a titled option with the key the drawer switches on, or a
 * separator line, which has neither.
 */
public class NavigationDrawerItem {

    public enum Key {
        ATTENDANCE, DEBIT_QUERY, ONLINE_ACCOUNT, TELESALES, NEW_FIBER, UPDATE_REGISTER, FAQ, ABOUT, LOGOUT
    }

    private final Key key;
    private final String title;

    private NavigationDrawerItem(Key key, String title) {
        this.key = key;
        this.title = title;
    }

    /**
     * The drawer's options in display order. A new array is built on each call.
     */
    public static NavigationDrawerItem[] getItems() {
        return new NavigationDrawerItem[]{
                new NavigationDrawerItem(Key.ATTENDANCE, "Atendimento"),
                new NavigationDrawerItem(Key.DEBIT_QUERY, "Contas pendentes"),
                new NavigationDrawerItem(Key.ONLINE_ACCOUNT, "Conta online"),
                new NavigationDrawerItem(Key.TELESALES, "Quero comprar"),
                new NavigationDrawerItem(Key.NEW_FIBER, "Fibra"),
                new NavigationDrawerItem(null, null),
                new NavigationDrawerItem(Key.UPDATE_REGISTER, "Dados cadastrais"),
                new NavigationDrawerItem(Key.FAQ, "Ajuda"),
                new NavigationDrawerItem(Key.ABOUT, "Sobre"),
                new NavigationDrawerItem(null, null),
                new NavigationDrawerItem(Key.LOGOUT, "Sair")
        };
    }

    public Key getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSeparator() {
        return key == null;
    }
}
