/*
 * Supplies both image-request callbacks, one given the loaded resource and one given an Exception;
 * each ignores its arguments and returns false.
 */
package app.feed;

/**
 * Image request listener that leaves both outcomes to the default handling
 */
class ImageLoadListener implements c.c.a.g.f_2<String, c.c.a.d.d.a.b_2> {
    final PostAdapter3 adapter;

    ImageLoadListener(PostAdapter3 a) {
        this.adapter = a;
    }

    @Override
    public boolean a(c.c.a.d.d.a.b_2 resource, String model, c.c.a.g.b.j<c.c.a.d.d.a.b_2> target, boolean isFromMemCache, boolean isFirst) {
        return false;
    }

    @Override
    public boolean a(Exception e, String model, c.c.a.g.b.j<c.c.a.d.d.a.b_2> target, boolean isFirst) {
        return false;
    }
}
