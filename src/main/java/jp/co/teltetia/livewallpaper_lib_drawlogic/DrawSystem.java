/*
 * Turns caller arrays of corners, sizes, angles, colors and texture rectangles into OpenGL ES 1.x
 * client-side vertex, color and texture-coordinate buffers, then draws them with one glDrawArrays
 * call per method, so all items in a call share one texture bind. Each method fills float arrays
 * from GraphicUtil, wraps them with GraphicUtil's buffer makers, enables the matching client
 * arrays and draws. On textured paths it then turns GL_TEXTURE_2D and the texture-coordinate array
 * back off. Quads drawn as GL_TRIANGLES become six vertices, two triangles sharing a diagonal,
 * while the drawBg pair uses a four-vertex strip. The methods share only GL state: GL_VERTEX_ARRAY
 * is never disabled, and every method that uses a color array except drawColor leaves it enabled,
 * so each flat-color method disables it before calling glColor4f.
 */
package jp.co.teltetia.livewallpaper_lib_drawlogic;

import android.graphics.Color;
import android.graphics.PointF;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class DrawSystem {

    /*******************************************
    * 描画関数
    * ポリゴン数、色数、頂点は複数個のものを一度に描画出来ます
    *******************************************/

    //画像を描く、板ポリ
     public static void draw(GL10 gl, float[] vert, int texture, int kazu){
        // A quad becomes two triangles of three 2-float vertices, so both arrays need 12 floats
        // per quad. vert supplies the four corners as x,y pairs, 8 floats per quad, and must be at
        // least kazu * 8 long, or the copy throws ArrayIndexOutOfBoundsException.
        float[] vertices = GraphicUtil.getVertices(kazu * 12);
        float[] coords = GraphicUtil.getCoords(kazu * 12);

        int ve = 0;
        int co = 0;

        // Calling the corners c0..c3 in vert order (offsets 0, 2, 4, 6), the first triangle is c0,
        // c2, c1 and the second is c1, c2, c3. They share the c1-c2 edge, so c0 and c3 must be
        // diagonally opposite or the two triangles do not tile the quad. The fixed coordinates
        // below tie c0 to texture (0,0), c2 to (0,1), c1 to (1,0) and c3 to (1,1), stretching the
        // full image over the quad. For kazu 2, the second quad reads vert[8..15] and fills
        // vertices[12..23].
        for (int i = 0; i < kazu * 8; i += 8) {
            vertices[ve++] = vert[i + 0]; vertices[ve++] = vert[i + 1]; //右下
            vertices[ve++] = vert[i + 4]; vertices[ve++] = vert[i + 5]; //左下
            vertices[ve++] = vert[i + 2]; vertices[ve++] = vert[i + 3]; //右上

            vertices[ve++] = vert[i + 2]; vertices[ve++] = vert[i + 3]; //右上
            vertices[ve++] = vert[i + 4]; vertices[ve++] = vert[i + 5]; //左下
            vertices[ve++] = vert[i + 6]; vertices[ve++] = vert[i + 7]; //左上

            //テクスチャの表示範囲指定
            coords[co++] = 0.0f; coords[co++] = 0.0f;
            coords[co++] = 0.0f; coords[co++] = 1.0f;
            coords[co++] = 1.0f; coords[co++] = 0.0f;

            coords[co++] = 1.0f; coords[co++] = 0.0f;
            coords[co++] = 0.0f; coords[co++] = 1.0f;
            coords[co++] = 1.0f; coords[co++] = 1.0f;
        }

        // Both arrays are complete before they are wrapped. With client arrays, glDrawArrays reads
        // the data at draw time, so these local buffers only have to live until that call returns.
        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer cbuff = GraphicUtil.makeTexCoordsBuffer(coords);

        //テクスチャ
        gl.glEnable(GL10.GL_TEXTURE_2D);
        // Binding comes before the glTexParameterf calls because wrap modes are stored in
        // whichever texture object is bound, so the clamp settings below stay on this texture for
        // later draws too.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);


        //頂点の読み込み
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        // GL_COLOR_ARRAY is turned off first because the color-array methods in this class leave
        // it on, and an enabled color array would replace this flat color. White leaves texels
        // unchanged under the default GL_MODULATE texture environment.
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

        //テクスチャ座標の読み込み
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // Clamping stops coordinates of exactly 0 or 1 from pulling in texels that wrap around
        // from the opposite edge when filtering blends neighbours, which would show as a seam
        // along the quad's border.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, kazu * 6);

        //描画後の設定
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // Texturing and the texture-coordinate array are switched off before returning, so the
        // untextured methods here (the untextured drawPolygon and drawPolygonTriangle overloads,
        // drawPolygonTriangleEvo, drawGrad, drawColor) draw plain colors. GL_VERTEX_ARRAY is left
        // enabled.
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }


    //画像を切り抜いて描く、板ポリ
    public static void draw(GL10 gl, float[] vert, float[] cord, int texture, int kazu){
        // Same vert layout and triangle order as the full-image overload, but cord gives 4 floats
        // per quad (u, v, width, height in texture space), so cord must be at least kazu * 4 long
        // alongside vert at kazu * 8.
        float[] vertices = GraphicUtil.getVertices(kazu * 12);
        float[] coords = GraphicUtil.getCoords(kazu * 12);
        int i = 0;
        int ve = 0;
        int co = 0;

        for (i = 0; i < kazu * 8; i += 8) {
            vertices[ve++] = vert[i + 0]; vertices[ve++] = vert[i + 1]; //右下
            vertices[ve++] = vert[i + 4]; vertices[ve++] = vert[i + 5]; //左下
            vertices[ve++] = vert[i + 2]; vertices[ve++] = vert[i + 3]; //右上

            vertices[ve++] = vert[i + 2]; vertices[ve++] = vert[i + 3]; //右上
            vertices[ve++] = vert[i + 4]; vertices[ve++] = vert[i + 5]; //左下
            vertices[ve++] = vert[i + 6]; vertices[ve++] = vert[i + 7]; //左上
        }

        // Each quad's sub-rectangle follows the same corner pattern: c0 gets (u,v), c2 (u,v+h), c1
        // (u+w,v) and c3 (u+w,v+h). Example: u 0.5, v 0, w 0.5, h 0.5 gives c0 (0.5,0) and c3
        // (1,0.5), one quarter of the image. i steps by 4 over cord while co advances 12, so quad
        // k reads cord[4k..4k+3].
        for (i = 0; i < kazu * 4; i += 4) {
            float u = cord[i + 0];
            float v = cord[i + 1];
            float tex_w = cord[i + 2];
            float tex_h = cord[i + 3];

            coords[co++] = u;         coords[co++] = v;
            coords[co++] = u;         coords[co++] = v + tex_h;
            coords[co++] = u + tex_w; coords[co++] = v;

            coords[co++] = u + tex_w; coords[co++] = v;
            coords[co++] = u;         coords[co++] = v + tex_h;
            coords[co++] = u + tex_w; coords[co++] = v + tex_h;
        }


        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer cbuff = GraphicUtil.makeTexCoordsBuffer(coords);

        //テクスチャ
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);


        //頂点の読み込み
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

        //テクスチャ座標の読み込み
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, kazu * 6);

        //描画後の設定
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }



    //画像を切り抜いて描く、板ポリ、頂点カラーあり
    public static void draw(GL10 gl, float[] vert, float[] cord, float[] col, int texture, int kazu) {
        float[] vertices = GraphicUtil.getVertices(kazu * 12);
        // Colors need four floats for each of six vertices, 24 per quad. col holds one RGBA set of
        // 4 floats per quad, used as given with no scaling, so col must be at least kazu * 4 long.
        float[] colors = GraphicUtil.getColors(kazu * 24);
        float[] coords = GraphicUtil.getCoords(kazu * 12);
        int i = 0;
        int ve = 0;
        int vc = 0;
        int co = 0;

        for (i = 0; i < kazu * 8; i += 8) {
            vertices[ve++] = vert[i + 0]; vertices[ve++] = vert[i + 1]; //右下
            vertices[ve++] = vert[i + 4]; vertices[ve++] = vert[i + 5]; //左下
            vertices[ve++] = vert[i + 2]; vertices[ve++] = vert[i + 3]; //右上

            vertices[ve++] = vert[i + 2]; vertices[ve++] = vert[i + 3]; //右上
            vertices[ve++] = vert[i + 4]; vertices[ve++] = vert[i + 5]; //左下
            vertices[ve++] = vert[i + 6]; vertices[ve++] = vert[i + 7]; //左上
        }

        for (i = 0; i < kazu * 4; i += 4) {
            float u = cord[i + 0];
            float v = cord[i + 1];
            float tex_w = cord[i + 2];
            float tex_h = cord[i + 3];

            coords[co++] = u;         coords[co++] = v;
            coords[co++] = u;         coords[co++] = v + tex_h;
            coords[co++] = u + tex_w; coords[co++] = v;

            coords[co++] = u + tex_w; coords[co++] = v;
            coords[co++] = u;         coords[co++] = v + tex_h;
            coords[co++] = u + tex_w; coords[co++] = v + tex_h;


            // The quad's RGBA is written six times so every vertex of both triangles carries it
            // and the quad is tinted evenly. col is read with the cord loop's index, so quad 1
            // uses col[4..7].
            for (int j = 0; j < 6; j++) {
                colors[vc++] = col[i + 0];
                colors[vc++] = col[i + 1];
                colors[vc++] = col[i + 2];
                colors[vc++] = col[i + 3];
            }
        }


        //バッファに変換
        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer cbuff = GraphicUtil.makeColorsBuffer(colors);
        FloatBuffer tbuff = GraphicUtil.makeTexCoordsBuffer(coords);

        //テクスチャを描くための設定
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);


        //頂点の読み込み
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, cbuff);
        // The color array stays enabled after this method returns. The flat-color methods here
        // disable it themselves before glColor4f.
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

        //テクスチャ座標の読み込み
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tbuff);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, kazu * 6);

        //描画後の設定
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }



     //画像を描く、板ポリ、PointF版
     public static void draw(GL10 gl, PointF[] pvert, int texture, int kazu){
        // Flattens four PointF per quad into the 8-float layout of the float[] overload, keeping
        // the given order, so pvert[4k] becomes that overload's c0 at texture (0,0) and
        // pvert[4k+3] its c3 at (1,1). pvert needs at least kazu * 4 non-null entries, because a
        // null entry throws NullPointerException on the field read. A new float array is allocated
        // on each call.
        float[] myvertices = new float [kazu * 8];
         int myve = 0;
         for (int i = 0; i < kazu * 4; i += 4) {
             myvertices[myve++] = pvert[i + 0].x; myvertices[myve++] = pvert[i + 0].y; //上左
             myvertices[myve++] = pvert[i + 1].x; myvertices[myve++] = pvert[i + 1].y; //上右
             myvertices[myve++] = pvert[i + 2].x; myvertices[myve++] = pvert[i + 2].y; //下左
             myvertices[myve++] = pvert[i + 3].x; myvertices[myve++] = pvert[i + 3].y; //下右
         }

        draw(gl, myvertices, texture, kazu);
    }


    //画像を切り抜いて描く、板ポリ、PointF版
    public static void draw(GL10 gl, PointF[] pvert, float[] cord, int texture, int kazu){
        // Same flattening as the full-image PointF overload, with cord forwarded unchanged, so
        // pvert[4k] receives (u,v) and pvert[4k+3] receives (u+w,v+h) of quad k's rectangle.
        float[] myvertices = new float [kazu * 8];
        int myve = 0;
        for (int i = 0; i < kazu * 4; i += 4) {
            myvertices[myve++] = pvert[i + 0].x; myvertices[myve++] = pvert[i + 0].y; //左下
            myvertices[myve++] = pvert[i + 1].x; myvertices[myve++] = pvert[i + 1].y; //左上
            myvertices[myve++] = pvert[i + 2].x; myvertices[myve++] = pvert[i + 2].y; //右下
            myvertices[myve++] = pvert[i + 3].x; myvertices[myve++] = pvert[i + 3].y; //右上
        }

        draw(gl, myvertices, cord, texture, kazu);
    }


    //画像を描く、板ポリ、センター版
    public static void drawMin(GL10 gl, float[] vert, int texture, int kazu) {
        // vert holds 4 floats per quad: centre x, centre y, width and height. Each set is expanded
        // to four corners in the 8-float layout and handed to draw. Example: centre (10,20), size
        // 4 by 6 gives left 8, right 12, top 23 and bottom 17. So c0 is (8,23) with texture (0,0)
        // and c3 is (12,17) with texture (1,1), meaning texture v runs toward smaller y.
        float[] myvertices = new float[kazu * 8];

        int myve = 0;
        for (int i = 0; i < kazu * 4; i += 4) {
            float left = vert[i + 0] + vert[i + 2] * (-0.5f);
            float right = vert[i + 0] + vert[i + 2] * (0.5f);
            float top = vert[i + 1] + (vert[i + 3]) * 0.5f;
            float bottom = vert[i + 1] + (vert[i + 3]) * -0.5f;

            myvertices[myve++] = left; myvertices[myve++] = top; //左上
            myvertices[myve++] = right; myvertices[myve++] = top; //右上
            myvertices[myve++] = left; myvertices[myve++] = bottom; //左下
            myvertices[myve++] = right; myvertices[myve++] = bottom; //右下
        }

        draw(gl, myvertices, texture, kazu);
    }



     //画像を描く、板ポリ-3D
     public static void draw3D(GL10 gl, float[] vert, int texture, int kazu){
        // With three floats per vertex, positions take 18 floats per quad and texture pairs 12.
        // vert carries the four corners as x,y,z triples, 12 floats per quad, so it must be at
        // least kazu * 12 long.
        float[] vertices = GraphicUtil.getVertices(kazu * 18);
        float[] coords = GraphicUtil.getCoords(kazu * 12);

        int ve = 0;
        int co = 0;

        // Same c0, c2, c1 / c1, c2, c3 order as the 2D draw, with corners at offsets 0, 3, 6 and
        // 9, so quad 1 reads vert[12..23]. The whole image is mapped, c0 at (0,0) and c3 at (1,1).
        for (int i = 0; i < kazu * 12; i += 12) {
            vertices[ve++] = vert[i + 0]; vertices[ve++] = vert[i + 1]; vertices[ve++] = vert[i + 2]; //右下
            vertices[ve++] = vert[i + 6]; vertices[ve++] = vert[i + 7]; vertices[ve++] = vert[i + 8]; //左下
            vertices[ve++] = vert[i + 3]; vertices[ve++] = vert[i + 4]; vertices[ve++] = vert[i + 5]; //右上

            vertices[ve++] = vert[i + 3]; vertices[ve++] = vert[i + 4]; vertices[ve++] = vert[i + 5]; //右上
            vertices[ve++] = vert[i + 6]; vertices[ve++] = vert[i + 7]; vertices[ve++] = vert[i + 8]; //左下
            vertices[ve++] = vert[i + 9]; vertices[ve++] = vert[i + 10]; vertices[ve++] = vert[i + 11]; //左上

            //テクスチャの表示範囲指定
            coords[co++] = 0.0f; coords[co++] = 0.0f;
            coords[co++] = 0.0f; coords[co++] = 1.0f;
            coords[co++] = 1.0f; coords[co++] = 0.0f;

            coords[co++] = 1.0f; coords[co++] = 0.0f;
            coords[co++] = 0.0f; coords[co++] = 1.0f;
            coords[co++] = 1.0f; coords[co++] = 1.0f;

        }

        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer cbuff = GraphicUtil.makeTexCoordsBuffer(coords);

        //テクスチャ
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);


        //頂点の読み込み
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vbuff);
        // glVertexPointer was given size 3, so each vertex takes an x,y,z triple from vbuff. A
        // size of 2 would misread the 18-float layout.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

        //テクスチャ座標の読み込み
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, kazu * 6);

        //描画後の設定
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }


    //画像を切り抜いて描く、板ポリ-3D
    public static void draw3D(GL10 gl, float[] vert, float[] cord, int texture, int kazu){
        // Combines the 12-float corner layout of the previous overload with the 4-float cord
        // rectangle, so quad k reads vert[12k..12k+11] and cord[4k..4k+3]. Apart from the
        // wrap-mode calls, the body matches draw3Dold.
        float[] vertices = GraphicUtil.getVertices(kazu * 18);
        float[] coords = GraphicUtil.getCoords(kazu * 12);

        int i = 0;
        int ve = 0;
        int co = 0;

        for (i = 0; i < kazu * 12; i += 12) {
            vertices[ve++] = vert[i + 0]; vertices[ve++] = vert[i + 1]; vertices[ve++] = vert[i + 2]; //右下
            vertices[ve++] = vert[i + 6]; vertices[ve++] = vert[i + 7]; vertices[ve++] = vert[i + 8]; //左下
            vertices[ve++] = vert[i + 3]; vertices[ve++] = vert[i + 4]; vertices[ve++] = vert[i + 5]; //右上

            vertices[ve++] = vert[i + 3]; vertices[ve++] = vert[i + 4]; vertices[ve++] = vert[i + 5]; //右上
            vertices[ve++] = vert[i + 6]; vertices[ve++] = vert[i + 7]; vertices[ve++] = vert[i + 8]; //左下
            vertices[ve++] = vert[i + 9]; vertices[ve++] = vert[i + 10]; vertices[ve++] = vert[i + 11]; //左上
        }

        for (i = 0; i < kazu * 4; i += 4) {
            float u = cord[i + 0];
            float v = cord[i + 1];
            float tex_w = cord[i + 2];
            float tex_h = cord[i + 3];

            coords[co++] = u;         coords[co++] = v;
            coords[co++] = u;         coords[co++] = v + tex_h;
            coords[co++] = u + tex_w; coords[co++] = v;

            coords[co++] = u + tex_w; coords[co++] = v;
            coords[co++] = u;         coords[co++] = v + tex_h;
            coords[co++] = u + tex_w; coords[co++] = v + tex_h;
        }


        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer cbuff = GraphicUtil.makeTexCoordsBuffer(coords);

        //テクスチャ
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);


        //頂点の読み込み
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vbuff);
        // This overload sets no wrap mode. The bound texture's wrap mode is used as it stands.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

        //テクスチャ座標の読み込み
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, kazu * 6);

        //描画後の設定
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }



    //画像を切り抜いて描く、板ポリ-3D/透明度
    public static void draw3D(GL10 gl, float[] vert, float[] cord, float al, int texture, int kazu) {
        // Like the cropped draw3D, but with one opacity al applied to every quad in the call.
        float[] vertices = GraphicUtil.getVertices(kazu * 18);
        float[] coords = GraphicUtil.getCoords(kazu * 12);

        int i = 0;
        int ve = 0;
        int co = 0;

        for (i = 0; i < kazu * 12; i += 12) {
            vertices[ve++] = vert[i + 0]; vertices[ve++] = vert[i + 1]; vertices[ve++] = vert[i + 2]; //右下
            vertices[ve++] = vert[i + 6]; vertices[ve++] = vert[i + 7]; vertices[ve++] = vert[i + 8]; //左下
            vertices[ve++] = vert[i + 3]; vertices[ve++] = vert[i + 4]; vertices[ve++] = vert[i + 5]; //右上

            vertices[ve++] = vert[i + 3]; vertices[ve++] = vert[i + 4]; vertices[ve++] = vert[i + 5]; //右上
            vertices[ve++] = vert[i + 6]; vertices[ve++] = vert[i + 7]; vertices[ve++] = vert[i + 8]; //左下
            vertices[ve++] = vert[i + 9]; vertices[ve++] = vert[i + 10]; vertices[ve++] = vert[i + 11]; //左上
        }

        for (i = 0; i < kazu * 4; i += 4) {
            float u = cord[i + 0];
            float v = cord[i + 1];
            float tex_w = cord[i + 2];
            float tex_h = cord[i + 3];

            coords[co++] = u;         coords[co++] = v;
            coords[co++] = u;         coords[co++] = v + tex_h;
            coords[co++] = u + tex_w; coords[co++] = v;

            coords[co++] = u + tex_w; coords[co++] = v;
            coords[co++] = u;         coords[co++] = v + tex_h;
            coords[co++] = u + tex_w; coords[co++] = v + tex_h;
        }


        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer cbuff = GraphicUtil.makeTexCoordsBuffer(coords);

        //テクスチャ
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);


        //頂点の読み込み
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        // The flat color is al in all four channels, so RGB is already scaled by alpha. For
        // example, al 0.5 gives (0.5, 0.5, 0.5, 0.5), al 0 gives fully transparent black texels,
        // and al 1 matches the opaque overload. How this shows on screen depends on the blend
        // function the caller has set.
        gl.glColor4f(1.0f * al, 1.0f * al, 1.0f * al, al);

        //テクスチャ座標の読み込み
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, kazu * 6);

        //描画後の設定
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }


    //ポリゴン描画
    public static void drawPolygon(GL10 gl, float[] vert, float[] col, int kazu){
        // Untextured quads with one flat color each. vert gives four x,y,z corners A, B, C, D (12
        // floats per quad), and col gives 4 RGBA floats per quad, so col must be at least kazu * 4
        // long.
        float[] vertices = GraphicUtil.getVertices(kazu * 18);
        float[] colors = GraphicUtil.getColors(kazu * 24);

        int i = 0;
        int ve = 0;
        int vc = 0;


        // Unlike the draw overloads, the triangles here are A, B, C and A, C, D, a fan around A,
        // so A-C is the shared diagonal and the corners must go around the outline in order.
        // Example: A (0,0), B (1,0), C (1,1), D (0,1) covers the unit square.
        for (i = 0; i < kazu * 12; i += 12) {
            vertices[ve++] = vert[i + 0]; vertices[ve++] = vert[i + 1]; vertices[ve++] = vert[i + 2];   //右上
            vertices[ve++] = vert[i + 3]; vertices[ve++] = vert[i + 4]; vertices[ve++] = vert[i + 5];   //右下
            vertices[ve++] = vert[i + 6]; vertices[ve++] = vert[i + 7]; vertices[ve++] = vert[i + 8];   //左上

            vertices[ve++] = vert[i]; vertices[ve++] = vert[i + 1]; vertices[ve++] = vert[i + 2];       //右上
            vertices[ve++] = vert[i + 6]; vertices[ve++] = vert[i + 7]; vertices[ve++] = vert[i + 8];   //左上
            vertices[ve++] = vert[i + 9]; vertices[ve++] = vert[i + 10]; vertices[ve++] = vert[i + 11]; //左下
        }

        // One RGBA set per quad is repeated across all six vertices, so quad k reads
        // col[4k..4k+3].
        for (i = 0; i < kazu * 4; i += 4) {
            for (int j = 0; j < 6; j++) {
                colors[vc++] = col[i + 0];
                colors[vc++] = col[i + 1];
                colors[vc++] = col[i + 2];
                colors[vc++] = col[i + 3];
            }
        }

        // No texture state is touched here, so the result is untextured only while GL_TEXTURE_2D
        // is off, which is how every textured method in this class leaves it. Both client arrays
        // stay enabled after return.
        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer cbuff = GraphicUtil.makeColorsBuffer(colors);

        //頂点の読み込み
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, kazu * 6);

    }



    //ポリゴン描画
    public static void drawPolygon(GL10 gl, float[] vert, float[] col, int texture, int kazu){
        // Textured form of the fan quad: same A, B, C / A, C, D triangles and per-quad RGBA, plus
        // the whole texture. The color array multiplies the texels under the default GL_MODULATE
        // environment.
        float[] vertices = GraphicUtil.getVertices(kazu * 18);
        float[] colors = GraphicUtil.getColors(kazu * 24);
        float[] coords = GraphicUtil.getCoords(kazu * 12);

        int i = 0;
        int ve = 0;
        int vc = 0;
        int co = 0;

        for (i = 0; i < kazu * 12; i += 12) {
            vertices[ve++] = vert[i + 0]; vertices[ve++] = vert[i + 1]; vertices[ve++] = vert[i + 2];   //右上
            vertices[ve++] = vert[i + 3]; vertices[ve++] = vert[i + 4]; vertices[ve++] = vert[i + 5];   //右下
            vertices[ve++] = vert[i + 6]; vertices[ve++] = vert[i + 7]; vertices[ve++] = vert[i + 8];   //左上

            vertices[ve++] = vert[i]; vertices[ve++] = vert[i + 1]; vertices[ve++] = vert[i + 2];       //右上
            vertices[ve++] = vert[i + 6]; vertices[ve++] = vert[i + 7]; vertices[ve++] = vert[i + 8];   //左上
            vertices[ve++] = vert[i + 9]; vertices[ve++] = vert[i + 10]; vertices[ve++] = vert[i + 11]; //左下
        }

        for (i = 0; i < kazu * 4; i += 4) {
            for (int j = 0; j < 6; j++) {
                colors[vc++] = col[i + 0];
                colors[vc++] = col[i + 1];
                colors[vc++] = col[i + 2];
                colors[vc++] = col[i + 3];
            }
        }

        // The fixed pairs map A to (0,1), B to (0,0), C to (1,0) and D to (1,1). The values agree
        // across both triangles because A and C appear in each with the same pairs. Here i only
        // counts quads, and no input array is read.
        for (i = 0; i < kazu * 4; i += 4) {
            coords[co++] = 0.0f;         coords[co++] = 1.0f;
            coords[co++] = 0.0f;         coords[co++] = 0.0f;
            coords[co++] = 1.0f; coords[co++] = 0.0f;

            coords[co++] = 0.0f; coords[co++] = 1.0f;
            coords[co++] = 1.0f;         coords[co++] = 0.0f;
            coords[co++] = 1.0f; coords[co++] = 1.0f;
        }

        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer cbuff = GraphicUtil.makeColorsBuffer(colors);
        FloatBuffer tbuff = GraphicUtil.makeTexCoordsBuffer(coords);

        //テクスチャ
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

        //頂点の読み込み
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

        //テクスチャの読み込み
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tbuff);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);


        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, kazu * 6);

        //描画後の設定
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }




    //三角ポリゴン描画
    public static void drawPolygonTriangle(GL10 gl, float[] vert, float[] col, int kazu){
        // Plain triangles with one color each. vert gives 9 floats (three x,y,z vertices) per
        // triangle and col gives 4 RGBA floats per triangle, so three vertices at 3 and 4 floats
        // set the array sizes.
        float[] vertices = GraphicUtil.getVertices(kazu * 9);
        float[] colors = GraphicUtil.getColors(kazu * 12);

        int i = 0;
        int ve = 0;
        int vc = 0;


        for (i = 0; i < kazu * 9; i += 9) {
            vertices[ve++] = vert[i + 0]; vertices[ve++] = vert[i + 1]; vertices[ve++] = vert[i + 2];   //右上
            vertices[ve++] = vert[i + 3]; vertices[ve++] = vert[i + 4]; vertices[ve++] = vert[i + 5];   //右下
            vertices[ve++] = vert[i + 6]; vertices[ve++] = vert[i + 7]; vertices[ve++] = vert[i + 8];   //左上
        }

        // Each triangle's RGBA is written three times, once per vertex, so triangle 2 reads
        // col[8..11].
        for (i = 0; i < kazu * 4; i += 4) {
            for (int j = 0; j < 3; j++) {
                colors[vc++] = col[i + 0];
                colors[vc++] = col[i + 1];
                colors[vc++] = col[i + 2];
                colors[vc++] = col[i + 3];
            }
        }

        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer cbuff = GraphicUtil.makeColorsBuffer(colors);

        //頂点の読み込み
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);


        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, kazu * 3);

    }


    //三角ポリゴン描画、テクスチャ・頂点カラーあり
    public static void drawPolygonTriangle(GL10 gl, float[] vert, float[] cord, float[] col, int texture, int kazu){
        // Triangles with one color per triangle and texture coordinates per vertex. cord holds a
        // (u,v) pair for each vertex, 6 floats per triangle, alongside 9 vert floats and 4 col
        // floats per triangle.
        float[] vertices = GraphicUtil.getVertices(kazu * 9);
        float[] colors = GraphicUtil.getColors(kazu * 12);
        float[] coords = GraphicUtil.getCoords(kazu * 6);

        int i = 0;
        int ve = 0;
        int vc = 0;
        int co = 0;

        for (i = 0; i < kazu * 9; i += 9) {
            vertices[ve++] = vert[i + 0]; vertices[ve++] = vert[i + 1]; vertices[ve++] = vert[i + 2];   //右上
            vertices[ve++] = vert[i + 3]; vertices[ve++] = vert[i + 4]; vertices[ve++] = vert[i + 5];   //右下
            vertices[ve++] = vert[i + 6]; vertices[ve++] = vert[i + 7]; vertices[ve++] = vert[i + 8];   //左上
        }

        for (i = 0; i < kazu * 4; i += 4) {
            for (int j = 0; j < 3; j++) {
                colors[vc++] = col[i + 0];
                colors[vc++] = col[i + 1];
                colors[vc++] = col[i + 2];
                colors[vc++] = col[i + 3];
            }
        }

        // cord is copied straight through, so its pairs must follow the vertex order of vert. For
        // example, the second vertex of triangle 1 uses cord[8..9].
        for (i = 0; i < kazu * 6; i++) {
            coords[co++] = cord[i];
        }

        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer cbuff = GraphicUtil.makeColorsBuffer(colors);
        FloatBuffer tbuff = GraphicUtil.makeTexCoordsBuffer(coords);

        //テクスチャ
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

        //頂点の読み込み
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

        //テクスチャの読み込み
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tbuff);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, kazu * 3);

        //描画後の設定
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }


    //三角ポリゴン描画
    public static void drawPolygonTriangle(GL10 gl, float[] vert, float[] cord, int texture, int kazu){
        // Textured triangles under flat white with no color array. The sizes follow from 9
        // position floats and 6 texture floats per triangle.
        float[] vertices = GraphicUtil.getVertices(kazu * 9);
        float[] coords = GraphicUtil.getCoords(kazu * 6);

        int i = 0;
        int ve = 0;
        int co = 0;

        for (i = 0; i < kazu * 9; i += 9) {
            vertices[ve++] = vert[i + 0]; vertices[ve++] = vert[i + 1]; vertices[ve++] = vert[i + 2];   //右上
            vertices[ve++] = vert[i + 3]; vertices[ve++] = vert[i + 4]; vertices[ve++] = vert[i + 5];   //右下
            vertices[ve++] = vert[i + 6]; vertices[ve++] = vert[i + 7]; vertices[ve++] = vert[i + 8];   //左上
        }

        // The stride-6 copy gives the same array as a flat copy of the first kazu * 6 entries,
        // with each iteration moving one triangle's three (u,v) pairs.
        for (i = 0; i < kazu * 6; i += 6) {
            coords[co++] = cord[i + 0]; coords[co++] = cord[i + 1];
            coords[co++] = cord[i + 2]; coords[co++] = cord[i + 3];
            coords[co++] = cord[i + 4]; coords[co++] = cord[i + 5];
        }

        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer cbuff = GraphicUtil.makeTexCoordsBuffer(coords);

        //テクスチャ
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

        //頂点の読み込み
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

        //テクスチャの読み込み
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, kazu * 3);

        //描画後の設定
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }


    //三角ポリゴン描画、頂点ごとの色をそのまま使う
    public static void drawPolygonTriangleEvo(GL10 gl, float[] vert, float[] col, int kazu){
        // Triangles whose positions and colors are both taken vertex by vertex. vert holds 9
        // floats and col 12 floats (an RGBA for each of three vertices) per triangle, so color can
        // vary across each triangle under smooth shading.
        float[] vertices = GraphicUtil.getVertices(kazu * 9);
        float[] colors = GraphicUtil.getColors(kazu * 12);

        int i = 0;
        int ve = 0;
        int vc = 0;

        for (i = 0; i < kazu * 9; i++) {
            vertices[ve++] = vert[i + 0];
        }

        // col is copied unchanged, and overall vertex n uses col[4n..4n+3]. So the third vertex of
        // triangle 1 (n = 5) reads col[20..23].
        for (i = 0; i < kazu * 12; i++) {
            colors[vc++] = col[i];
        }

        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer cbuff = GraphicUtil.makeColorsBuffer(colors);

        //頂点の読み込み
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);


        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, kazu * 3);

    }


    //三角ポリゴン描画、頂点ごとの色とテクスチャ座標をそのまま使う
    public static void drawPolygonTriangleEvo(GL10 gl, float[] vert, float[] cord, float[] col, int texture, int kazu){
        // Per-vertex positions, colors and texture coordinates, all copied verbatim: 9, 12 and 6
        // floats per triangle from vert, col and cord.
        float[] vertices = GraphicUtil.getVertices(kazu * 9);
        float[] colors = GraphicUtil.getColors(kazu * 12);
        float[] coords = GraphicUtil.getCoords(kazu * 6);

        int i = 0;
        int ve = 0;
        int vc = 0;
        int co = 0;

        for (i = 0; i < kazu * 9; i++) {
            vertices[ve++] = vert[i + 0];
        }

        for (i = 0; i < kazu * 12; i++) {
            colors[vc++] = col[i];
        }

        // Texture pairs follow the vertex order of vert. Under the default GL_MODULATE
        // environment, each vertex's color multiplies the texels around it.
        for (i = 0; i < kazu * 6; i++) {
            coords[co++] = cord[i];
        }

        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer cbuff = GraphicUtil.makeColorsBuffer(colors);
        FloatBuffer tbuff = GraphicUtil.makeTexCoordsBuffer(coords);

        //テクスチャ
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

        //頂点の読み込み
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

        //テクスチャの読み込み
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tbuff);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, kazu * 3);

        //描画後の設定
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }


    //画像を切り抜いて描く、板ポリ「アルファ版」「中央補正なし」
    public static void draw2D(GL10 gl, float[] x, float[] y, float[] s, float[] al, float[] cord, int texture, int kazu){
        // Squares given by parallel arrays: (x[i], y[i]) is the corner the square grows from
        // toward +x and +y, s[i] is the side and al[i] the opacity, plus 4 cord floats per square.
        // x, y, s and al need kazu entries, and cord needs kazu * 4.
        float[] vertices = GraphicUtil.getVertices(kazu * 12);
        float[] coords = GraphicUtil.getCoords(kazu * 12);
        float[] colors = GraphicUtil.getColors(kazu * 24);

        int ve = 0;
        int co = 0;
        int cl = 0;

        // The corners (x,y), (x+s,y), (x,y+s) and (x+s,y+s) go out in the same c0, c2, c1 / c1,
        // c2, c3 order as draw. Example: x 10, y 20, s 5 gives triangles (10,20),(10,25),(15,20)
        // and (15,20),(10,25),(15,25), with (10,20) taking (u,v) and (15,25) taking (u+w,v+h).
        for (int i = 0; i < kazu; i++) {
            vertices[ve++] = x[i];          vertices[ve++] = y[i]; //右下
            vertices[ve++] = x[i];          vertices[ve++] = y[i] + s[i]; //左下
            vertices[ve++] = x[i] + s[i];   vertices[ve++] = y[i]; //右上

            vertices[ve++] = x[i] + s[i];   vertices[ve++] = y[i]; //右上
            vertices[ve++] = x[i];          vertices[ve++] = y[i] + s[i]; //左下
            vertices[ve++] = x[i] + s[i];   vertices[ve++] = y[i] + s[i]; //左上

            // Each vertex gets (al, al, al, al), so RGB is scaled by the same opacity as alpha.
            // This premultiplied white fades the texel under modulation: al 0.25 gives 0.25 in all
            // four channels.
            for (int j = 0; j < 6; j++) {
                colors[cl++] = 1.0f * al[i];
                colors[cl++] = 1.0f * al[i];
                colors[cl++] = 1.0f * al[i];
                colors[cl++] = al[i];
            }
        }

        for (int i = 0; i < kazu * 4; i += 4) {
            float u = cord[i + 0];
            float v = cord[i + 1];
            float tex_w = cord[i + 2];
            float tex_h = cord[i + 3];

            coords[co++] = u;         coords[co++] = v;
            coords[co++] = u;         coords[co++] = v + tex_h;
            coords[co++] = u + tex_w; coords[co++] = v;

            coords[co++] = u + tex_w; coords[co++] = v;
            coords[co++] = u;         coords[co++] = v + tex_h;
            coords[co++] = u + tex_w; coords[co++] = v + tex_h;
        }

        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer tbuff = GraphicUtil.makeTexCoordsBuffer(coords);
        FloatBuffer cbuff = GraphicUtil.makeColorsBuffer(colors);

        //テクスチャを描くための設定
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

        //頂点の読み込み
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

        //テクスチャ座標の読み込み
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tbuff);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, kazu * 6);

        //描画後の設定
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }


    //画像を描く、板ポリ「アルファ版のみ」「中央補正なし」
    public static void draw2D(GL10 gl, float[] x, float[] y, float[] s, float[] al, int texture, int kazu){
        // Same squares and per-square opacity as the cropped version above, but each square shows
        // the whole texture, (0,0) at (x,y) and (1,1) at (x+s,y+s).
        float[] vertices = GraphicUtil.getVertices(kazu * 12);
        float[] coords = GraphicUtil.getCoords(kazu * 12);
        float[] colors = GraphicUtil.getColors(kazu * 24);

        int ve = 0;
        int co = 0;
        int cl = 0;

        for (int i = 0; i < kazu; i++) {
            vertices[ve++] = x[i];          vertices[ve++] = y[i]; //右下
            vertices[ve++] = x[i];          vertices[ve++] = y[i] + s[i]; //左下
            vertices[ve++] = x[i] + s[i];   vertices[ve++] = y[i]; //右上

            vertices[ve++] = x[i] + s[i];   vertices[ve++] = y[i]; //右上
            vertices[ve++] = x[i];          vertices[ve++] = y[i] + s[i]; //左下
            vertices[ve++] = x[i] + s[i];   vertices[ve++] = y[i] + s[i]; //左上

            for (int j = 0; j < 6; j++) {
                colors[cl++] = 1.0f * al[i];
                colors[cl++] = 1.0f * al[i];
                colors[cl++] = 1.0f * al[i];
                colors[cl++] = al[i];
            }
        }

        // i steps by 4 only to count kazu quads. No cord array is read, and the fixed pairs repeat
        // the full-image pattern.
        for (int i = 0; i < kazu * 4; i += 4) {
            coords[co++] = 0.0f;         coords[co++] = 0.0f;
            coords[co++] = 0.0f;         coords[co++] = 1.0f;
            coords[co++] = 1.0f; coords[co++] = 0.0f;

            coords[co++] = 1.0f; coords[co++] = 0.0f;
            coords[co++] = 0.0f;         coords[co++] = 1.0f;
            coords[co++] = 1.0f; coords[co++] = 1.0f;
        }

        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer tbuff = GraphicUtil.makeTexCoordsBuffer(coords);
        FloatBuffer cbuff = GraphicUtil.makeColorsBuffer(colors);

        //テクスチャを描くための設定
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

        //頂点の読み込み
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

        //テクスチャ座標の読み込み
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tbuff);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, kazu * 6);

        //描画後の設定
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }


    //画像を描く、板ポリ「アルファ版」「角度版」「中央補正」
    //角度は360度方式
    public static void draw2D(GL10 gl, float[] x, float[] y, float[] s, float[] r, float[] al, float[] cord, int texture, int kazu){
        // Squares of side s[i] whose unrotated start corner is (x[i], y[i]), turned r[i] degrees
        // about their centre (x+s/2, y+s/2), each with opacity al[i] and a cord rectangle. x, y,
        // s, r and al need kazu entries, and cord needs kazu * 4.
        float[] vertices = GraphicUtil.getVertices(kazu * 12);
        float[] coords = GraphicUtil.getCoords(kazu * 12);
        float[] colors = GraphicUtil.getColors(kazu * 24);

        int ve = 0;
        int co = 0;
        int cl = 0;

        double sqrt22;
        double t1, t2;

        for (int i = 0; i < kazu; i++) {
            // The angle is wrapped once in place, which changes the caller's r array: 370 becomes
            // 10 and -30 becomes 330, but 800 only becomes 440. Because cos and sin repeat every
            // 360 degrees, the corners come out the same either way.
            if (r[i] > 360.0f) r[i] -= 360.0f;
            if (r[i] < 0.0f) r[i] += 360.0f;

            // d is half the side, and sqrt22 is the centre-to-corner distance d times the square
            // root of 2. For s 4, d is 2 and sqrt22 is about 2.83.
            float d = s[i] / 2.0f;
            sqrt22 = Math.sqrt(d * d + d * d);

            //度をラジアンに変換
            t1 = (225.0f + r[i]) * 0.017453292519943295;
            // p1 starts at the centre and steps sqrt22 along 225 + r degrees. At r 0 that
            // direction is (-0.707, -0.707), so p1 lands on (x, y), the unrotated start corner.
            t2 = x[i] + d;
            double p1x = t2 + Math.cos(t1) * sqrt22;
            t2 = y[i] + d;
            double p1y = t2 + Math.sin(t1) * sqrt22;

            // The remaining corners walk the outline: p2 is s along r, p3 is s along r + 90 and p4
            // is s along r + 180. Example x 0, y 0, s 4, r 90: the centre is (2,2), p1 at 315
            // degrees gives (4,0), then p2 is (4,4), p3 (0,4) and p4 (0,0).
            t1 = r[i] * 0.017453292519943295;
            double p2x = p1x + Math.cos(t1) * s[i];
            double p2y = p1y + Math.sin(t1) * s[i];

            t1 = (90.0f + r[i]) * 0.017453292519943295;
            double p3x = p2x + Math.cos(t1) * s[i];
            double p3y = p2y + Math.sin(t1) * s[i];

            t1 = (180.0f + r[i]) * 0.017453292519943295;
            double p4x = p3x + Math.cos(t1) * s[i];
            double p4y = p3y + Math.sin(t1) * s[i];

            // p1 and p3 are opposite corners and take the c0 and c3 roles of draw's pattern, so p1
            // receives (u,v) and p3 receives (u+w,v+h), and the image turns with the quad. The
            // doubles are narrowed to float only when stored.
            vertices[ve++] = (float) p1x; vertices[ve++] = (float) p1y; //右下
            vertices[ve++] = (float) p4x; vertices[ve++] = (float) p4y; //左下
            vertices[ve++] = (float) p2x; vertices[ve++] = (float) p2y; //右上

            vertices[ve++] = (float) p2x; vertices[ve++] = (float) p2y; //右上
            vertices[ve++] = (float) p4x; vertices[ve++] = (float) p4y; //左下
            vertices[ve++] = (float) p3x; vertices[ve++] = (float) p3y; //左上

            for (int j = 0; j < 6; j++) {
                colors[cl++] = 1.0f * al[i];
                colors[cl++] = 1.0f * al[i];
                colors[cl++] = 1.0f * al[i];
                colors[cl++] = al[i];
            }
        }

        for (int i = 0; i < kazu * 4; i += 4) {
            float u = cord[i + 0];
            float v = cord[i + 1];
            float tex_w = cord[i + 2];
            float tex_h = cord[i + 3];

            coords[co++] = u;         coords[co++] = v;
            coords[co++] = u;         coords[co++] = v + tex_h;
            coords[co++] = u + tex_w; coords[co++] = v;

            coords[co++] = u + tex_w; coords[co++] = v;
            coords[co++] = u;         coords[co++] = v + tex_h;
            coords[co++] = u + tex_w; coords[co++] = v + tex_h;
        }

        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer tbuff = GraphicUtil.makeTexCoordsBuffer(coords);
        FloatBuffer cbuff = GraphicUtil.makeColorsBuffer(colors);

        //テクスチャを描くための設定
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

        //頂点の読み込み
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

        //テクスチャ座標の読み込み
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tbuff);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, kazu * 6);

        //描画後の設定
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }


    //画像を描く、板ポリ「２軸拡大縮小回転。色調整可能」
    public static void draw2D(GL10 gl, float[] x, float[] y, float[] sx, float[] sy, float[] r, float[] al, int[] col, float[] cord, int texture, int kazu){
        // Rectangles of width sx[i] and height sy[i] from corner (x[i], y[i]), rotated r[i]
        // degrees about their centre, each with opacity al[i] and an int color col[i]. All
        // per-item arrays need kazu entries, and cord needs kazu * 4.
        float[] vertices = GraphicUtil.getVertices(kazu * 12);
        float[] coords = GraphicUtil.getCoords(kazu * 12);
        float[] colors = GraphicUtil.getColors(kazu * 24);

        int ve = 0;
        int co = 0;
        int cl = 0;

        double sqrt22;
        double t1, t2;

        // As in the square version, r is wrapped in place by at most one turn, which mutates the
        // caller's array.
        for (int i = 0; i < kazu; i++) {
            if (r[i] > 360.0f) r[i] -= 360.0f;
            if (r[i] < 0.0f) r[i] += 360.0f;

            //左上の点を割り出す
            float dx = sx[i] / 2.0f;
            // For a rectangle, the centre-to-corner vector (dx, dy) is no longer at 45 degrees, so
            // its length comes from Pythagoras and its angle from atan2. Example: sx 4, sy 2 gives
            // dx 2, dy 1, a length of about 2.24 and an angle of about 26.6 degrees.
            float dy = sy[i] / 2.0f;
            sqrt22 = Math.sqrt(dx * dx + dy * dy);
            t1 = Math.atan2(dy, dx);
            // Adding 180 + r degrees points from the centre back toward the start corner. With the
            // example above at r 0, p1 = (x + 2 - 2, y + 1 - 1) = (x, y).
            t1 += (180.0f + r[i]) * 0.017453292519943295;
            t2 = x[i] + dx;
            double p1x = t2 + Math.cos(t1) * sqrt22;
            t2 = y[i] + dy;
            double p1y = t2 + Math.sin(t1) * sqrt22;

            // The edges alternate between the two lengths: p2 is sx along r, p3 is sy along r + 90
            // and p4 is sx along r + 180. So at r 0 the corners are (x,y), (x+sx,y), (x+sx,y+sy)
            // and (x,y+sy).
            t1 = r[i] * 0.017453292519943295;
            double p2x = p1x + Math.cos(t1) * sx[i];
            double p2y = p1y + Math.sin(t1) * sx[i];

            t1 = (90.0f + r[i]) * 0.017453292519943295;
            double p3x = p2x + Math.cos(t1) * sy[i];
            double p3y = p2y + Math.sin(t1) * sy[i];

            t1 = (180.0f + r[i]) * 0.017453292519943295;
            double p4x = p3x + Math.cos(t1) * sx[i];
            double p4y = p3y + Math.sin(t1) * sx[i];

            vertices[ve++] = (float) p1x; vertices[ve++] = (float) p1y; //右下
            vertices[ve++] = (float) p4x; vertices[ve++] = (float) p4y; //左下
            vertices[ve++] = (float) p2x; vertices[ve++] = (float) p2y; //右上

            vertices[ve++] = (float) p2x; vertices[ve++] = (float) p2y; //右上
            vertices[ve++] = (float) p4x; vertices[ve++] = (float) p4y; //左下
            vertices[ve++] = (float) p3x; vertices[ve++] = (float) p3y; //左上

            //1/255
            float mystg256 = 0.003921569f;

            // Color.red, green and blue extract the 0..255 channel bytes. The alpha byte of col is
            // ignored, and al is used instead. Each channel is scaled by 1/255 and then by al: red
            // 255, green 128, blue 0 with al 0.5 gives about (0.5, 0.25, 0, 0.5).
            int R = Color.red(col[i]);
            int G = Color.green(col[i]);
            int B = Color.blue(col[i]);

            // All six vertices share this tinted, premultiplied color, so under modulation the
            // texels are tinted by col and faded by al.
            for (int j = 0; j < 6; j++) {
                colors[cl++] = R * mystg256 * al[i];
                colors[cl++] = G * mystg256 * al[i];
                colors[cl++] = B * mystg256 * al[i];
                colors[cl++] = al[i];
            }
        }

        for (int i = 0; i < kazu * 4; i += 4) {
            float u = cord[i + 0];
            float v = cord[i + 1];
            float tex_w = cord[i + 2];
            float tex_h = cord[i + 3];

            coords[co++] = u;         coords[co++] = v;
            coords[co++] = u;         coords[co++] = v + tex_h;
            coords[co++] = u + tex_w; coords[co++] = v;

            coords[co++] = u + tex_w; coords[co++] = v;
            coords[co++] = u;         coords[co++] = v + tex_h;
            coords[co++] = u + tex_w; coords[co++] = v + tex_h;
        }

        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer tbuff = GraphicUtil.makeTexCoordsBuffer(coords);
        FloatBuffer cbuff = GraphicUtil.makeColorsBuffer(colors);

        //テクスチャを描くための設定
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

        //頂点の読み込み
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

        //テクスチャ座標の読み込み
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tbuff);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, kazu * 6);

        //描画後の設定
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }



    //背景描画
    public static void drawBg(GL10 gl, float x, float y, float gwide, int[] col, int texture) {
        // Draws one square of side gwide from (x, y) covering the whole texture, with a separate
        // opaque color at each corner taken from col[0..3]. col needs at least 4 entries.
        int i;
        int co = 0;

        // The corners are listed as (x,y), (x+g,y), (x,y+g), (x+g,y+g) for a triangle strip. The
        // strip forms triangles 0-1-2 and 1-2-3, so it needs only four vertices instead of six.
        float[] vertices = new float[8];
        vertices[0] = x;
        vertices[1] = y;
        vertices[2] = x + gwide;
        vertices[3] = y;
        vertices[4] = x;
        vertices[5] = y + gwide;
        vertices[6] = x + gwide;
        vertices[7] = y + gwide;

        // Texture (0,0) sits at (x,y) and (1,1) at (x+gwide, y+gwide), matching the vertex order
        // one for one.
        float[] coords = {
                0.0f, 0.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f
        };

        float[] colors = GraphicUtil.getColors(16);
        // col[i] colors vertex i, so col[0] is at (x,y) and col[3] at the far corner. Alpha is
        // fixed at 1 and RGB is not scaled, so under the default smooth shading the colors blend
        // across the square between corners.
        for (i = 0; i < 4; i++) {
            //1/255
            float mystg256 = 0.003921569f;

            int R = Color.red(col[i]);
            int G = Color.green(col[i]);
            int B = Color.blue(col[i]);

            colors[co++] = R * mystg256;
            colors[co++] = G * mystg256;
            colors[co++] = B * mystg256;
            colors[co++] = 1.0f;
        }

        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer tbuff = GraphicUtil.makeTexCoordsBuffer(coords);
        FloatBuffer cbuff = GraphicUtil.makeColorsBuffer(colors);

        //テクスチャを描くための設定
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

        //頂点の読み込み
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

        //テクスチャ座標の読み込み
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tbuff);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);


        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        //描画後の設定
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }


    //背景描画
    public static void drawBg(GL10 gl, float x, float y, float gwide, int texture) {
        // Same strip square and full-texture mapping as the colored drawBg, drawn under flat white
        // with the color array disabled.
        float[] vertices = new float[8];
        vertices[0] = x;
        vertices[1] = y;
        vertices[2] = x + gwide;
        vertices[3] = y;
        vertices[4] = x;
        vertices[5] = y + gwide;
        vertices[6] = x + gwide;
        vertices[7] = y + gwide;

        float[] coords = {
                0.0f, 0.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f
        };

        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer tbuff = GraphicUtil.makeTexCoordsBuffer(coords);

        //テクスチャを描くための設定
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

        //頂点の読み込み
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

        //テクスチャ座標の読み込み
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tbuff);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);


        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        //描画後の設定
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }


    //画像を描く、板ポリ「アルファ版のみ」「中央補正なし」
    public static void draw2D(GL10 gl, float[] vert, float[] al, int texture, int kazu){
        // Quads given as 8 corner floats each, as in draw, with a per-quad opacity al[i] and the
        // whole texture. vert needs kazu * 8 floats and al needs kazu entries.
        float[] vertices = GraphicUtil.getVertices(kazu * 12);
        float[] coords = GraphicUtil.getCoords(kazu * 12);
        float[] colors = GraphicUtil.getColors(kazu * 24);

        int ve = 0;
        int co = 0;
        int cl = 0;

        for (int i = 0; i < kazu; i++) {
            // k turns the quad index into its offset in vert, in place of draw's stride-8 loop, so
            // quad 2 starts at vert[16].
            int k = i * 8;

            vertices[ve++] = vert[k+0]; vertices[ve++] = vert[k+1]; //右下
            vertices[ve++] = vert[k+4]; vertices[ve++] = vert[k+5]; //左下
            vertices[ve++] = vert[k+2]; vertices[ve++] = vert[k+3]; //右上

            vertices[ve++] = vert[k+2]; vertices[ve++] = vert[k+3]; //右上
            vertices[ve++] = vert[k+4]; vertices[ve++] = vert[k+5]; //左下
            vertices[ve++] = vert[k+6]; vertices[ve++] = vert[k+7]; //左上

            for (int j = 0; j < 6; j++) {
                colors[cl++] = 1.0f * al[i];
                colors[cl++] = 1.0f * al[i];
                colors[cl++] = 1.0f * al[i];
                colors[cl++] = al[i];
            }
        }

        for (int i = 0; i < kazu * 4; i += 4) {
            coords[co++] = 0.0f;         coords[co++] = 0.0f;
            coords[co++] = 0.0f;         coords[co++] = 1.0f;
            coords[co++] = 1.0f; coords[co++] = 0.0f;

            coords[co++] = 1.0f; coords[co++] = 0.0f;
            coords[co++] = 0.0f;         coords[co++] = 1.0f;
            coords[co++] = 1.0f; coords[co++] = 1.0f;
        }

        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer tbuff = GraphicUtil.makeTexCoordsBuffer(coords);
        FloatBuffer cbuff = GraphicUtil.makeColorsBuffer(colors);

        //テクスチャを描くための設定
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

        //頂点の読み込み
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

        //テクスチャ座標の読み込み
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tbuff);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, kazu * 6);

        //描画後の設定
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }


    //画像を切り抜いて描く、板ポリ、アルファあり
    public static void draw2D(GL10 gl, float[] vert, float[] cord, float[] al, int texture, int kazu)
    {
        // Combines the 8-float corner layout, the 4-float cord rectangle and a per-quad opacity.
        // Quad k reads vert[8k..], cord[4k..] and al[k], and its RGBA is (al, al, al, al) on all
        // six vertices.
        float[] vertices = GraphicUtil.getVertices(kazu * 12);
        float[] coords = GraphicUtil.getCoords(kazu * 12);
        float[] colors = GraphicUtil.getColors(kazu * 24);

        int ve = 0;
        int co = 0;
        int cl = 0;

        for (int i = 0; i < kazu; i++) {
            int k = i * 8;

            vertices[ve++] = vert[k+0]; vertices[ve++] = vert[k+1]; //右下
            vertices[ve++] = vert[k+4]; vertices[ve++] = vert[k+5]; //左下
            vertices[ve++] = vert[k+2]; vertices[ve++] = vert[k+3]; //右上

            vertices[ve++] = vert[k+2]; vertices[ve++] = vert[k+3]; //右上
            vertices[ve++] = vert[k+4]; vertices[ve++] = vert[k+5]; //左下
            vertices[ve++] = vert[k+6]; vertices[ve++] = vert[k+7]; //左上

            for (int j = 0; j < 6; j++) {
                colors[cl++] = 1.0f * al[i];
                colors[cl++] = 1.0f * al[i];
                colors[cl++] = 1.0f * al[i];
                colors[cl++] = al[i];
            }
        }

        for (int i = 0; i < kazu * 4; i += 4) {
            float u = cord[i + 0];
            float v = cord[i + 1];
            float tex_w = cord[i + 2];
            float tex_h = cord[i + 3];

            coords[co++] = u;         coords[co++] = v;
            coords[co++] = u;         coords[co++] = v + tex_h;
            coords[co++] = u + tex_w; coords[co++] = v;

            coords[co++] = u + tex_w; coords[co++] = v;
            coords[co++] = u;         coords[co++] = v + tex_h;
            coords[co++] = u + tex_w; coords[co++] = v + tex_h;
        }

        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer tbuff = GraphicUtil.makeTexCoordsBuffer(coords);
        FloatBuffer cbuff = GraphicUtil.makeColorsBuffer(colors);

        //テクスチャを描くための設定
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

        //頂点の読み込み
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

        //テクスチャ座標の読み込み
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tbuff);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, kazu * 6);

        //描画後の設定
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }


    //画像を描く、板ポリ「アルファ版のみ」「中央補正あり」
    public static void draw2DbyCenter(GL10 gl, float[] x, float[] y, float[] s, float[] al, int texture, int kazu) {
        // Squares centred on (x[i], y[i]) with side s[i], each with its own opacity and the whole
        // texture. x, y, s and al need kazu entries.
        float[] vertices = GraphicUtil.getVertices(kazu * 12);
        float[] coords = GraphicUtil.getCoords(kazu * 12);
        float[] colors = GraphicUtil.getColors(kazu * 24);

        int ve = 0;
        int co = 0;
        int cl = 0;

        // Half the side is subtracted or added on each axis. Example: centre (10,10) and side 4
        // give corners at 8 and 12, with (8,8) taking texture (0,0) and (12,12) taking (1,1). The
        // result equals the full-texture draw2D called with x - s/2 and y - s/2.
        for (int i = 0; i < kazu; i++) {
            vertices[ve++] = x[i] - s[i] / 2; vertices[ve++] = y[i] - s[i] / 2; //右下
            vertices[ve++] = x[i] - s[i] / 2; vertices[ve++] = y[i] + s[i] / 2; //左下
            vertices[ve++] = x[i] + s[i] / 2; vertices[ve++] = y[i] - s[i] / 2; //右上

            vertices[ve++] = x[i] + s[i] / 2; vertices[ve++] = y[i] - s[i] / 2; //右上
            vertices[ve++] = x[i] - s[i] / 2; vertices[ve++] = y[i] + s[i] / 2; //左下
            vertices[ve++] = x[i] + s[i] / 2; vertices[ve++] = y[i] + s[i] / 2; //左上

            for (int j = 0; j < 6; j++) {
                colors[cl++] = 1.0f * al[i];
                colors[cl++] = 1.0f * al[i];
                colors[cl++] = 1.0f * al[i];
                colors[cl++] = al[i];
            }
        }

        for (int i = 0; i < kazu * 4; i += 4) {
            coords[co++] = 0.0f;         coords[co++] = 0.0f;
            coords[co++] = 0.0f;         coords[co++] = 1.0f;
            coords[co++] = 1.0f; coords[co++] = 0.0f;

            coords[co++] = 1.0f; coords[co++] = 0.0f;
            coords[co++] = 0.0f;         coords[co++] = 1.0f;
            coords[co++] = 1.0f; coords[co++] = 1.0f;
        }

        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer tbuff = GraphicUtil.makeTexCoordsBuffer(coords);
        FloatBuffer cbuff = GraphicUtil.makeColorsBuffer(colors);

        //テクスチャを描くための設定
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

        //頂点の読み込み
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

        //テクスチャ座標の読み込み
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tbuff);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, kazu * 6);

        //描画後の設定
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }


    //ポリゴン描画
    public static void drawPolygonTest(GL10 gl, float[] vert, int texture, int kazu){
        // vert holds 12 floats per quad. The triangles are A-B-C and C-B-D, with the whole texture
        // mapped.
        float[] vertices = GraphicUtil.getVertices(kazu * 18);
        float[] coords = GraphicUtil.getCoords(kazu * 12);

        int ve = 0;
        int co = 0;

        for (int i = 0; i < kazu * 12; i += 12) {
            vertices[ve++] = vert[i + 0]; vertices[ve++] = vert[i + 1]; vertices[ve++] = vert[i + 2];   //右上
            vertices[ve++] = vert[i + 3]; vertices[ve++] = vert[i + 4]; vertices[ve++] = vert[i + 5];   //右下
            vertices[ve++] = vert[i + 6]; vertices[ve++] = vert[i + 7]; vertices[ve++] = vert[i + 8];   //左上

            vertices[ve++] = vert[i + 6]; vertices[ve++] = vert[i + 7]; vertices[ve++] = vert[i + 8];   //右上
            vertices[ve++] = vert[i + 3]; vertices[ve++] = vert[i + 4]; vertices[ve++] = vert[i + 5];   //左下
            vertices[ve++] = vert[i + 9]; vertices[ve++] = vert[i + 10]; vertices[ve++] = vert[i + 11]; //左下

            // Coordinates are emitted per vertex: A (0,0), B (0,1), C (1,0) in the first triangle
            // and C (1,0), B (0,1), D (1,1) in the second. So B-C is the shared diagonal, and A
            // and D must be opposite corners.
            coords[co++] = 0.0f;         coords[co++] = 0.0f;
            coords[co++] = 0.0f;         coords[co++] = 1.0f;
            coords[co++] = 1.0f; coords[co++] = 0.0f;

            coords[co++] = 1.0f; coords[co++] = 0.0f;
            coords[co++] = 0.0f;         coords[co++] = 1.0f;
            coords[co++] = 1.0f; coords[co++] = 1.0f;
        }

        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer cbuff = GraphicUtil.makeTexCoordsBuffer(coords);

        //テクスチャ
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

        //頂点の読み込み
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

        //テクスチャの読み込み
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, kazu * 6);

        //描画後の設定
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }


    //画像を描く、板ポリ3D、回転機能つき
    public static void draw3Drota(GL10 gl, Rotation3D[] rota, float[] x, float[] y, float[] z, float[] sx, float[] sy, float[] rx, float[] ry, float[] rz, float[] rpx, float[] rpy, float[] rpz, float[] cord, int texture, int kazu) {
        // Each quad's corners come from a Rotation3D object: rota[i] is first updated with that
        // quad's position, sizes, angles and rp values, then its x, y and z arrays are read at
        // indices 0..3. rota and every float array need kazu entries (cord needs kazu * 4), and
        // the update changes state held in the caller's rota objects.
        float[] vertices = GraphicUtil.getVertices(kazu * 18);
        float[] coords = GraphicUtil.getCoords(kazu * 12);

        int co = 0;

        for (int i = 0; i < kazu; i++) {
            // updateLT runs before the corner arrays are read, so the vertices reflect this call's
            // arguments.
            rota[i].updateLT(x[i], y[i], z[i], sx[i], sy[i], rx[i], ry[i], rz[i], rpx[i], rpy[i], rpz[i]);

            // Writes use absolute offsets i * 18 instead of a running index. The triangles are
            // points 0, 1, 2 and points 2, 1, 3, so points 1 and 2 form the shared diagonal.
            vertices[i * 18 + 0] = rota[i].x[0];
            vertices[i * 18 + 1] = rota[i].y[0];
            vertices[i * 18 + 2] = rota[i].z[0];

            vertices[i * 18 + 3] = rota[i].x[1];
            vertices[i * 18 + 4] = rota[i].y[1];
            vertices[i * 18 + 5] = rota[i].z[1];

            vertices[i * 18 + 6] = rota[i].x[2];
            vertices[i * 18 + 7] = rota[i].y[2];
            vertices[i * 18 + 8] = rota[i].z[2];

            vertices[i * 18 + 9] = rota[i].x[2];
            vertices[i * 18 + 10] = rota[i].y[2];
            vertices[i * 18 + 11] = rota[i].z[2];

            vertices[i * 18 + 12] = rota[i].x[1];
            vertices[i * 18 + 13] = rota[i].y[1];
            vertices[i * 18 + 14] = rota[i].z[1];

            vertices[i * 18 + 15] = rota[i].x[3];
            vertices[i * 18 + 16] = rota[i].y[3];
            vertices[i * 18 + 17] = rota[i].z[3];
        }

        // Texture pairs follow the same emitted order, so point 0 gets (u,v), point 1 (u,v+h),
        // point 2 (u+w,v) and point 3 (u+w,v+h).
        for (int i = 0; i < kazu * 4; i += 4) {
            float u = cord[i + 0];
            float v = cord[i + 1];
            float tex_w = cord[i + 2];
            float tex_h = cord[i + 3];

            coords[co++] = u;         coords[co++] = v;
            coords[co++] = u;         coords[co++] = v + tex_h;
            coords[co++] = u + tex_w; coords[co++] = v;

            coords[co++] = u + tex_w; coords[co++] = v;
            coords[co++] = u;         coords[co++] = v + tex_h;
            coords[co++] = u + tex_w; coords[co++] = v + tex_h;
        }

        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer cbuff = GraphicUtil.makeTexCoordsBuffer(coords);

        //テクスチャ
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

        //頂点の読み込み
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

        //テクスチャ座標の読み込み
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, kazu * 6);

        //描画後の設定
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }


    //画像を描く、板ポリ3D、回転機能つき、中心指定モード
    public static void draw3DrotaCenter(GL10 gl, Rotation3D[] rota, float[] x, float[] y, float[] z, float[] sx, float[] sy, float[] rx, float[] ry, float[] rz, float[] rpx, float[] rpy, float[] rpz, float[] cord, int texture, int kazu) {
        // Identical to draw3Drota except that each Rotation3D is refreshed through update rather
        // than updateLT, with the same eleven arguments. Corner reading, triangle order and
        // texture mapping are unchanged.
        float[] vertices = GraphicUtil.getVertices(kazu * 18);
        float[] coords = GraphicUtil.getCoords(kazu * 12);

        int co = 0;

        for (int i = 0; i < kazu; i++) {
            rota[i].update(x[i], y[i], z[i], sx[i], sy[i], rx[i], ry[i], rz[i], rpx[i], rpy[i], rpz[i]);

            vertices[i * 18 + 0] = rota[i].x[0];
            vertices[i * 18 + 1] = rota[i].y[0];
            vertices[i * 18 + 2] = rota[i].z[0];

            vertices[i * 18 + 3] = rota[i].x[1];
            vertices[i * 18 + 4] = rota[i].y[1];
            vertices[i * 18 + 5] = rota[i].z[1];

            vertices[i * 18 + 6] = rota[i].x[2];
            vertices[i * 18 + 7] = rota[i].y[2];
            vertices[i * 18 + 8] = rota[i].z[2];

            vertices[i * 18 + 9] = rota[i].x[2];
            vertices[i * 18 + 10] = rota[i].y[2];
            vertices[i * 18 + 11] = rota[i].z[2];

            vertices[i * 18 + 12] = rota[i].x[1];
            vertices[i * 18 + 13] = rota[i].y[1];
            vertices[i * 18 + 14] = rota[i].z[1];

            vertices[i * 18 + 15] = rota[i].x[3];
            vertices[i * 18 + 16] = rota[i].y[3];
            vertices[i * 18 + 17] = rota[i].z[3];
        }

        for (int i = 0; i < kazu * 4; i += 4) {
            float u = cord[i + 0];
            float v = cord[i + 1];
            float tex_w = cord[i + 2];
            float tex_h = cord[i + 3];

            coords[co++] = u;         coords[co++] = v;
            coords[co++] = u;         coords[co++] = v + tex_h;
            coords[co++] = u + tex_w; coords[co++] = v;

            coords[co++] = u + tex_w; coords[co++] = v;
            coords[co++] = u;         coords[co++] = v + tex_h;
            coords[co++] = u + tex_w; coords[co++] = v + tex_h;
        }

        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer cbuff = GraphicUtil.makeTexCoordsBuffer(coords);

        //テクスチャ
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

        //頂点の読み込み
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

        //テクスチャ座標の読み込み
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, kazu * 6);

        //描画後の設定
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }




    //画像を切り抜いて描く、板ポリ-3D、位置とサイズ指定
     public static void draw3D(GL10 gl, float[] x, float[] y, float[] z, float[] sx, float[] sy, float[] cord, int texture, int kazu){
        // Axis-aligned rectangles in the plane z[i]: corner (x[i], y[i]) plus width sx[i] and
        // height sy[i], each with a cord rectangle. The per-item arrays need kazu entries, and
        // cord needs kazu * 4.
        float[] vertices = GraphicUtil.getVertices(kazu * 18);
        float[] coords = GraphicUtil.getCoords(kazu * 12);

        int co = 0;

        // Same emitted order as draw2D: (x,y), (x,y+sy), (x+sx,y), then (x+sx,y), (x,y+sy),
        // (x+sx,y+sy). Example x 0, y 0, z -5, sx 2, sy 3: the second triangle is (2,0,-5),
        // (0,3,-5), (2,3,-5), and (0,0,-5) takes (u,v).
        for (int i = 0; i < kazu; i++) {
            vertices[i * 18 + 0] = x[i];
            vertices[i * 18 + 1] = y[i];
            vertices[i * 18 + 2] = z[i];

            vertices[i * 18 + 3] = x[i];
            vertices[i * 18 + 4] = y[i] + sy[i];
            vertices[i * 18 + 5] = z[i];

            vertices[i * 18 + 6] = x[i] + sx[i];
            vertices[i * 18 + 7] = y[i];
            vertices[i * 18 + 8] = z[i];

            vertices[i * 18 + 9] = x[i] + sx[i];
            vertices[i * 18 + 10] = y[i];
            vertices[i * 18 + 11] = z[i];

            vertices[i * 18 + 12] = x[i];
            vertices[i * 18 + 13] = y[i] + sy[i];
            vertices[i * 18 + 14] = z[i];

            vertices[i * 18 + 15] = x[i] + sx[i];
            vertices[i * 18 + 16] = y[i] + sy[i];
            vertices[i * 18 + 17] = z[i];
        }

        for (int i = 0; i < kazu * 4; i += 4) {
            float u = cord[i + 0];
            float v = cord[i + 1];
            float tex_w = cord[i + 2];
            float tex_h = cord[i + 3];

            coords[co++] = u;         coords[co++] = v;
            coords[co++] = u;         coords[co++] = v + tex_h;
            coords[co++] = u + tex_w; coords[co++] = v;

            coords[co++] = u + tex_w; coords[co++] = v;
            coords[co++] = u;         coords[co++] = v + tex_h;
            coords[co++] = u + tex_w; coords[co++] = v + tex_h;
        }

        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer cbuff = GraphicUtil.makeTexCoordsBuffer(coords);

        //テクスチャ
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

        //頂点の読み込み
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vbuff);
        // No wrap mode is set here, so the bound texture's wrap mode is used as it stands.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

        //テクスチャの読み込み
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, kazu * 6);

        //描画後の設定
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }







    //画像を描く、板ポリ-3D
     public static void draw3Dold(GL10 gl, float[] vert, float[] cord, int texture, int kazu){
        // Same corner layout, triangle order and cord mapping as draw3D(gl, vert, cord, texture,
        // kazu). The difference is that this one also sets CLAMP_TO_EDGE on the bound texture.
        float[] vertices = GraphicUtil.getVertices(kazu * 18);
        float[] coords = GraphicUtil.getCoords(kazu * 12);

        int ve = 0;
        int co = 0;

        for (int i = 0; i < kazu * 12; i += 12) {
            vertices[ve++] = vert[i + 0]; vertices[ve++] = vert[i + 1]; vertices[ve++] = vert[i + 2]; //右下
            vertices[ve++] = vert[i + 6]; vertices[ve++] = vert[i + 7]; vertices[ve++] = vert[i + 8]; //左下
            vertices[ve++] = vert[i + 3]; vertices[ve++] = vert[i + 4]; vertices[ve++] = vert[i + 5]; //右上

            vertices[ve++] = vert[i + 3]; vertices[ve++] = vert[i + 4]; vertices[ve++] = vert[i + 5]; //右上
            vertices[ve++] = vert[i + 6]; vertices[ve++] = vert[i + 7]; vertices[ve++] = vert[i + 8]; //左下
            vertices[ve++] = vert[i + 9]; vertices[ve++] = vert[i + 10]; vertices[ve++] = vert[i + 11]; //左上
        }

        for (int i = 0; i < kazu * 4; i += 4) {
            float u = cord[i + 0];
            float v = cord[i + 1];
            float tex_w = cord[i + 2];
            float tex_h = cord[i + 3];

            coords[co++] = u;         coords[co++] = v;
            coords[co++] = u;         coords[co++] = v + tex_h;
            coords[co++] = u + tex_w; coords[co++] = v;

            coords[co++] = u + tex_w; coords[co++] = v;
            coords[co++] = u;         coords[co++] = v + tex_h;
            coords[co++] = u + tex_w; coords[co++] = v + tex_h;
        }


        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer cbuff = GraphicUtil.makeTexCoordsBuffer(coords);

        //テクスチャ
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);


        //頂点の読み込み
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //カラーの読み込み
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

        //テクスチャ座標の読み込み
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        //ポリゴンの描画
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, kazu * 6);

        //描画後の設定
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }



    //グラデーション描画
    public static void drawGrad(GL10 gl, float x, float y, float sx, float sy, int[] col) {
        // Forwards with al 1, so the four corner colors come out fully opaque and unscaled.
        drawGrad(gl, x, y, sx, sy, col, 1.0f);
    }


    //グラデーション描画
    public static void drawGrad(GL10 gl, float x, float y, float sx, float sy, int[] col, float al) {
        // One rectangle as two triangles sharing the diagonal from (x,y) to (x+sx,y+sy). Unlike
        // most quad methods, the vertex order here is fixed rather than taken from caller arrays.
        float[] vertices = new float[] {
                x, y, //左上
                x, y + sy, //左下
                x + sx, y + sy, //右下

                x + sx, y + sy, //右下
                x, y, //左上
                x + sx, y, //右上
        };

        // The buffer holds six vertices at four floats each. col must hold at least 4 colors:
        // col[0] goes to (x,y), col[1] to (x,y+sy), col[2] to (x+sx,y+sy) and col[3] to (x+sx,y).
        float[] colors = GraphicUtil.getColors(24);

        int ar[] = new int[4];
        int ag[] = new int[4];
        int ab[] = new int[4];
        // Only the red, green and blue bytes are split out; the alpha byte of each col entry is
        // ignored.
        ar[0] = Color.red(col[0]); ar[1] = Color.red(col[1]); ar[2] = Color.red(col[2]); ar[3] = Color.red(col[3]);
        ag[0] = Color.green(col[0]); ag[1] = Color.green(col[1]); ag[2] = Color.green(col[2]); ag[3] = Color.green(col[3]);
        ab[0] = Color.blue(col[0]); ab[1] = Color.blue(col[1]); ab[2] = Color.blue(col[2]); ab[3] = Color.blue(col[3]);


        //1/255
        float mystg256 = 0.003921569f;
        int cl = 0;
        // Colors are written in vertex order, repeating col[0] and col[2] for the two diagonal
        // vertices the triangles share, so colors agree along the shared edge. Every channel,
        // alpha included, is multiplied by al: red 255 with al 0.5 gives 0.5 red and alpha 0.5.
        colors[cl++] = ar[0] * mystg256 * al;
        colors[cl++] = ag[0] * mystg256 * al;
        colors[cl++] = ab[0] * mystg256 * al;
        colors[cl++] = 1.0f * al;

        colors[cl++] = ar[1] * mystg256 * al;
        colors[cl++] = ag[1] * mystg256 * al;
        colors[cl++] = ab[1] * mystg256 * al;
        colors[cl++] = 1.0f * al;

        colors[cl++] = ar[2] * mystg256 * al;
        colors[cl++] = ag[2] * mystg256 * al;
        colors[cl++] = ab[2] * mystg256 * al;
        colors[cl++] = 1.0f * al;

        colors[cl++] = ar[2] * mystg256 * al;
        colors[cl++] = ag[2] * mystg256 * al;
        colors[cl++] = ab[2] * mystg256 * al;
        colors[cl++] = 1.0f * al;

        colors[cl++] = ar[0] * mystg256 * al;
        colors[cl++] = ag[0] * mystg256 * al;
        colors[cl++] = ab[0] * mystg256 * al;
        colors[cl++] = 1.0f * al;

        colors[cl++] = ar[3] * mystg256 * al;
        colors[cl++] = ag[3] * mystg256 * al;
        colors[cl++] = ab[3] * mystg256 * al;
        colors[cl++] = 1.0f * al;

        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer cbuff = GraphicUtil.makeColorsBuffer(colors);

        // No texture state is set, so the gradient is untextured only while GL_TEXTURE_2D is off.
        // GL_COLOR_ARRAY stays enabled afterwards, which is why the flat-color methods disable it
        // before use.
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        gl.glColorPointer(4, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 6);
    }


    //単色描画
    public static void drawColor(GL10 gl, float x, float y, float sx, float sy, int col, float al) {
        // A single rectangle from (x,y) with width sx and height sy, split along the (x+sx,y) to
        // (x,y+sy) diagonal in the same order as the draw overloads.
        float[] vertices = {
                x, y, //左上
                x, y + sy, //左下
                x + sx, y, //右上

                x + sx, y, //右上
                x, y + sy, //左下
                x + sx, y + sy  //右下
        };

        float[] colors = GraphicUtil.getColors(24);

        int cl = 0;
        //1/255
        float mystg256 = 0.003921569f;

        int ar = Color.red(col);
        int ag = Color.green(col);
        int ab = Color.blue(col);

        // The same color goes on all six vertices, with RGB from col's bytes over 255 and every
        // channel scaled by al. A pure green col with al 0.8 gives about (0, 0.8, 0, 0.8).
        for (int i = 0; i < 6; i++) {
            colors[cl++] = ar * mystg256 * al;
            colors[cl++] = ag * mystg256 * al;
            colors[cl++] = ab * mystg256 * al;
            colors[cl++] = 1.0f * al;
        }

        FloatBuffer vbuff = GraphicUtil.makeVerticesBuffer(vertices);
        FloatBuffer cbuff = GraphicUtil.makeColorsBuffer(colors);

        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vbuff);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        gl.glColorPointer(4, GL10.GL_FLOAT, 0, cbuff);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 6);

        // Unlike drawGrad, this turns the color array off after drawing, while GL_VERTEX_ARRAY
        // stays on.
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
    }



}
