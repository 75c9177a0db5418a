/*
 * Screen listing one page of game entries from GameManager. The first entry is an ImageListItem
 * banner showing that entry's logo, and each later entry is a TextListItem. Every row shows the
 * name, a player count and an inline entry. After the rows comes a paging row, or a placeholder
 * when the page is empty. The constructor loads and builds synchronously. onEvent opens an entry
 * or changes page, and a page change starts a LobbyLoadThread. The paging fields are static, so
 * they are shared by every instance and outlast the screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class LobbyScreen extends FeaturedScreen {

    public ListView list;

    public Vector rooms;

    /**
     * Requested page, starting at 1. loadData overwrites it with the page the server reports, and
     * onEvent moves it by one before reloading.
     */
    private static int page = 1;

    private static int pageSize = 10;

    private static int totalCount = 0;

    /**
     * Page number reported for the last load. It is passed with totalCount to the paging row.
     */
    private static int servedPage = 0;

    private Image logoImage = null;

    public LobbyScreen() {
        softKeyLabels[0] = "";
        softKeyLabels[1] = "返回游戏";
        style = 2;
        // loadData must run before buildItems, which reads rooms and logoImage. addItem needs the
        // list that buildItems creates.
        loadData();
        buildItems();
        addItem(list);
        list.selectionEnabled = true;
        list.setSelectedIndex(0);
    }

    private void buildItems() {
        GameEntry room;
        list = new ItemListScreen();
        list.setWidth(innerWidth);
        list.deselectable = true;
        list.setBounds(innerLeft, innerTop, innerWidth, innerHeight);
        int count = rooms.size();
        for (int i = 0; i < count; i++) {
            room = (GameEntry) rooms.elementAt(i);
            // The first entry becomes the banner. Its padding is set to zero so the logo starts at
            // the row's left edge.
            if (i == 0) {
                ImageListItem banner = new ImageListItem();
                banner.verticalPadding = 6;
                banner.rightPadding = 0;
                banner.iconPadding = 0;
                banner.textPadding = 0;
                // logoImage was set by loadData because rooms is not empty in this loop.
                banner.icon = Collision.prepareImage(logoImage);
                banner.updateHeight();
                banner.width = list.innerWidth;

                SelectionMenu menu = new SelectionMenu();
                menu.leftPad = 2;
                menu.rightMargin = 2;
                menu.topPad = 2;
                menu.font = Fonts.normal;
                menu.keyNavEnabled = false;
                // The first layout gives the menu its width for addWrappedText. Later calls recompute
                // height and position once the content is added.
                banner.layout(menu);
                Collision.addWrappedText(menu, room.name, menu.innerWidth, 0x59A9DE);
                menu.addItemWithFont("有" + room.playerCount + "人在玩", Fonts.normal);
                menu.addInlineItem("下载");
                // The inline entry, the last element of items, is appended to listItems. onEvent
                // later reads through textBlock.selIdx against this list.
                menu.listItems.addElement(menu.items.lastElement());
                menu.selectionEnabled = false;
                menu.setSelectedIndex(0);
                banner.layout(menu);
                /**
                 * 添加一行
                 */
                list.addItem(banner);
                // layout is repeated after addItem, so the menu bounds are computed again from the
                // row's current posY.
                banner.layout(menu);
            } else {
                TextListItem item = new TextListItem();
                item.verticalPadding = 6;
                item.leftPadding = 0;
                item.width = list.innerWidth;

                SelectionMenu menu = new SelectionMenu();
                menu.leftPad = 2;
                menu.rightMargin = 6;
                menu.topPad = 6;
                menu.font = Fonts.normal;
                menu.keyNavEnabled = false;

                item.layout(menu);
                Collision.addWrappedText(menu, room.name, menu.innerWidth, 0x59A9DE);
                menu.addItemWithFont("有" + room.playerCount + "人在玩", Fonts.normal);
                menu.addInlineItem("下载");
                menu.listItems.addElement(menu.items.lastElement());
                menu.selectionEnabled = false;
                menu.setSelectedIndex(0);
                item.layout(menu);
                // 添加一行
                list.addItem(item);
                // Only text rows set posX to innerLeft; the banner keeps its own.
                item.posX = innerLeft;
                item.layout(menu);

            }

        }
        // An empty page shows one placeholder row instead of the paging row.
        if (rooms.size() == 0) {
            list.addItem(Collision.createEmptyItem(list.innerWidth, width / 40));
        } else {
            System.out.println("+++++++++++++" + totalCount + "_______"
                    + servedPage);
            Collision.addPagingRow(list, width, totalCount, servedPage);
        }
    }

    private void reloadAsync() {
        // reset runs before the thread is created, and the thread receives this screen.
        GameManager.reset();
        new LobbyLoadThread(this).start();

    }

    private void loadData() {
        // GameManager is initialised lazily, the first time serverUrl is found null.
        if (GameManager.serverUrl == null) {
            GameManager.init();
        }
        // Once rooms is set, a later call returns immediately and keeps the current rows. Only a
        // null rooms triggers a fetch.
        if (rooms != null) {
            return;
        }

        rooms = GameManager.loadRooms(page, pageSize);
        totalCount = GameManager.roomCount;
        servedPage = GameManager.servedPage;
        // The requested page is replaced by the one the server returned, so the next step of page
        // counts from the served page.
        page = servedPage;
        // The logo comes from the first room only. A failed or null fetch falls back to the
        // bundled blank logo, and with no rooms logoImage stays null.
        if (rooms.size() > 0) {
            String logoUrl = ((GameEntry) rooms.elementAt(0)).imageUrl;
            System.out.println(logoUrl);
            Image logo = null;
            try {
                logo = GameManager.fetchImage(logoUrl);
            } catch (Exception e) {
                logo = null;
            }
            if (logo != null) {
                logoImage = logo;
            } else {
                logoImage = GameHelper.loadImage("/res/blankLogo.png");
            }
        }
    }

    public final void update() {
        super.update();
        list.selectionEnabled = true;
        list.update();
    }

    public final void onEvent(Object control, int eventCode) {
        super.onEvent(control, eventCode);
        if (control == list) {
            Button current = list.getSelectedItem();
            // Entry rows use style 0 and the paging row style 1. Row indexes equal positions in
            // rooms because the rows are built in that order.
            switch (current.style) {
                case 0:
                    if (list.selIdx == 0) {
                        // Row 0 is always the banner, so the cast matches the type used in
                        // buildItems. Menu index 0 opens the entry.
                        ImageListItem item = (ImageListItem) list
                                .getSelectedItem();
                        if (item.textBlock.selIdx == 0) {
                            GameEntry room = (GameEntry) rooms.elementAt(list.selIdx);
                            Collision.openRoom(GameManager.downloadBase, room.roomId);
                        }
                    } else {
                        TextListItem item = (TextListItem) list
                                .getSelectedItem();
                        if (item.textBlock.selIdx == 0) {
                            GameEntry room = (GameEntry) rooms.elementAt(list.selIdx);
                            Collision.openRoom(GameManager.downloadBase, room.roomId);
                        }

                    }
                    break;
                case 1:
                    System.out.println("1111111111111111 ");
                    TextListItem item = (TextListItem) current;
                    // The entry at the menu's selIdx is compared with the label 上一页. That label
                    // moves back one page, and any other entry moves forward one.
                    if ((((Button) item.textBlock.listItems
                            .elementAt(item.textBlock.selIdx)).text
                            .equals("上一页"))) {
                        page--;
                        reloadAsync();
                    } else {
                        System.out.println("22222222222222222222");
                        page++;
                        reloadAsync();
                    }
                    break;
            }
        }
    }

    // 供后台加载线程调用
    static void reloadData(LobbyScreen screen) {
        screen.loadData();
    }

    // 供后台加载线程调用
    static void rebuildItems(LobbyScreen screen) {
        screen.buildItems();
    }

}
