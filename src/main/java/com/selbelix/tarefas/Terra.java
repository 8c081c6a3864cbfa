package com.selbelix.tarefas;

import com.badlogic.gdx.math.Vector3;

/**
 * The Earth: an Elemento3D that also turns about eixo at velocidadeAngular degrees a second.
 */
public class Terra extends Elemento3D {
    
    private float velocidadeAngular;
    private Vector3 eixo;
    private float angulo;
    
    public Terra(Vector3 posicion, float escala, Vector3 velocidade,
            float velocidadeAngular, Vector3 eixo) {
        super(posicion, escala, velocidade);
        this.velocidadeAngular = velocidadeAngular;
        this.eixo = eixo;
    }
    
    @Override
    public void update(float delta) {
        super.update(delta);
        angulo = (angulo + velocidadeAngular * delta) % 360f;
        matriz.rotate(eixo, angulo);
    }
}
